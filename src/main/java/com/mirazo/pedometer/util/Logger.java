/*
 * Static wrappers over android.util.Log that write every message under the fixed TAG, so one
 * logcat filter shows all of the app's output; only error takes a throwable.
 */
package com.mirazo.pedometer.util;

import android.util.Log;

/**
 * The app's log output, all under one tag.
 */
public class Logger {
    private static final String TAG = "Pedometer";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message, Throwable e) {
        Log.e(TAG, message, e);
    }
}
