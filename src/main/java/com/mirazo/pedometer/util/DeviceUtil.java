/*
 * Static checks of the device maker and screen metrics. Maker checks lowercase Build.MANUFACTURER
 * and look for a substring, so a null value gives false and any name containing the key matches.
 * Screen sizes come from the display metrics of the context's resources, in pixels or converted to
 * dp.
 */
package com.mirazo.pedometer.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * The device's maker and screen size.
 */
public class DeviceUtil {
    public static boolean isSonyDevice() {
        return isManufacturer("sony");
    }

    public static boolean isSamsungDevice() {
        return isManufacturer("samsung");
    }

    public static boolean isOppoDevice() {
        return isManufacturer("oppo");
    }

    public static boolean isFujitsuDevice() {
        return isManufacturer("fujitsu");
    }

    public static boolean isGoogleDevice() {
        return isManufacturer("google");
    }

    public static boolean isXiaomiDevice() {
        return isManufacturer("xiaomi");
    }

    private static boolean isManufacturer(String name) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(name);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenDpWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Truncates: 1080 px at density 2.625 gives 411 dp.
        return (int) (metrics.widthPixels / metrics.density);
    }

    public static int getScreenDpHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.heightPixels / metrics.density);
    }

    public static int pixel(int dp, Context context) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25 + 0.5, truncated to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
