/*
 * Checks and requests the runtime permissions for activity recognition, which step counting needs,
 * and for posting notifications. getStepCountPermissions returns a fresh array for callers to
 * request themselves. The notification permission is requested directly from the activity with the
 * caller's request code, whose answer arrives in that activity's onRequestPermissionsResult.
 */
package com.mirazo.pedometer.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The runtime permissions that counting and its notification need.
 */
public class RuntimePermissionUtil {
    public static String[] getStepCountPermissions() {
        return new String[]{Manifest.permission.ACTIVITY_RECOGNITION};
    }

    public static boolean hasStepCountPermission(Context context) {
        return isGranted(context, Manifest.permission.ACTIVITY_RECOGNITION);
    }

    public static boolean hasNotificationPermissions(Context context) {
        return isGranted(context, Manifest.permission.POST_NOTIFICATIONS);
    }

    public static void requestNotificationPermissions(Activity activity, int requestCode) {
        activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, requestCode);
    }

    /**
     * True only for PERMISSION_GRANTED; a denied or never-asked permission gives false.
     */
    private static boolean isGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
