/*
 * Stand-in for TuSDK (a camera and photo-editing SDK with no Maven artifact): debug logging with a format string.
 */
package org.lasque.tusdk.core.utils;

import android.util.Log;

import java.util.IllegalFormatException;

public final class TLog {

    private static final String TAG = "TuSdk";

    private TLog() {
    }

    public static void d(String format, Object... args) {
        String message;
        try {
            message = String.format(format, args);
        } catch (IllegalFormatException e) {
            message = format;
        }
        Log.d(TAG, message);
    }
}
