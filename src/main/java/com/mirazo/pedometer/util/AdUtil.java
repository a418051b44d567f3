/*
 * Builds an anchored adaptive banner size for the current orientation from the screen width
 * converted to dp, e.g. 1080 px at density 3 gives 360.
 */
package com.mirazo.pedometer.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;

public class AdUtil {
    /**
     * An anchored adaptive banner as wide as the screen.
     */
    public static AdSize getAdMobAdSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int adWidth = (int) (metrics.widthPixels / metrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
}
