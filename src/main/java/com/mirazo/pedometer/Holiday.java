/*
 * Picks a holiday lookup from the default locale's country: a code starting with "jp", ignoring
 * case, gets Holiday_jp, and any other gets Holiday_default.
 */
package com.mirazo.pedometer;

import android.content.Context;

import java.util.Locale;

public abstract class Holiday {
    public abstract String getHolidayName(String ymd);
    public abstract boolean isHoliday(String ymd);

    public static Holiday instance(Context context) {
        if (Locale.getDefault().getCountry().toLowerCase().startsWith("jp")) {
            return new Holiday_jp();
        } else {
            return new Holiday_default();
        }
    }
}
