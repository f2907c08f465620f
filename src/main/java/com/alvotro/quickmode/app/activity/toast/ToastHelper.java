package com.alvotro.quickmode.app.activity.toast;

import android.content.Context;

/**
 * Shows a toast of a string resource for the given duration, from any thread.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(Context context, int resId, int duration) {
        ToastUtils.show(context, resId, duration);
    }
}
