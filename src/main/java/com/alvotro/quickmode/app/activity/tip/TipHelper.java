package com.alvotro.quickmode.app.activity.tip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Tips for the user: a short message, or an alert that must be acknowledged.
 */
public final class TipHelper {

    private TipHelper() {
    }

    /**
     * A short message in the middle of the screen.
     */
    public static void showMessage(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * An alert dialog with the message and an OK button; a plain message when the context cannot
     * show a dialog.
     */
    public static void showAlert(Context context, String message) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            showMessage(context, message);
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
