/*
 * Toast shortcuts in two groups: the show overloads pass the text, or a string resource, with a
 * short or given duration to BasicActivity.ToastAsist, while the display methods build a short
 * Toast here and return without showing anything when the context or text is null.
 */
package com.alvotro.quickmode.app.activity.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.alvotro.quickmode.app.activity.BasicActivity;

/**
 * Toast shortcuts: plain, centred on the screen, or with a given duration.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, String message) {
        BasicActivity.ToastAsist.showShortHandleToast(context, message);
    }

    public static void show(Context context, String message, int duration) {
        BasicActivity.ToastAsist.showHandleToast(context, message, duration);
    }

    public static void show(Context context, int resId, int duration) {
        BasicActivity.ToastAsist.showHandleToast(context, resId, duration);
    }

    public static void displayToast(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A short toast shown in the middle of the screen.
     */
    public static void displayMidToast(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void displayMidToast(Context context, int resId) {
        if (context != null) {
            // The resource is turned into text first; an unknown id makes getString throw, and a
            // null context skips the call entirely.
            displayMidToast(context, context.getString(resId));
        }
    }
}
