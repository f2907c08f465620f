package com.galvitra.yuehan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Small dialogs shared by the screens: a message with an OK button, and one "please wait" dialog
 * at a time.
 */
public class DialogUtils {

    private static ProgressDialog mProgressDialog;

    public static void showInfoDialog(Context context, String message) {
        if (isFinishing(context)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * Shows the waiting dialog; one already showing is closed first.
     */
    public static void showProgressDialog(Context context) {
        dismissProgressDialog();
        if (isFinishing(context)) {
            return;
        }
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("请稍候...");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    public static void dismissProgressDialog() {
        ProgressDialog dialog = mProgressDialog;
        mProgressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone with its activity
            }
        }
    }

    private static boolean isFinishing(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
