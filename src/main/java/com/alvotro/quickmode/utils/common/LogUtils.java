package com.alvotro.quickmode.utils.common;

import android.util.Log;

/**
 * Logcat wrapper; debug and info lines are written only while {@link #DEBUG} is on.
 */
public class LogUtils {

    public static final String TAG = "QuickMode";

    /**
     * Global switch for d/debug/i output; warnings and errors are always written.
     */
    public static boolean DEBUG = true;

    private LogUtils() {
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, String.valueOf(msg), throwable);
    }
}
