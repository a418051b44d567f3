/*
 * Converts dp to pixels by the display density: 8 dp at density 2.0 gives 16.0.
 */
package com.mirazo.pedometer.util;

import android.content.Context;

public class DisplayUtil {
    public static float dp2pix(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
