package com.alvotro.quickmode.app.activity;

import android.app.Activity;

/**
 * Loading dialog of one activity: shows a waiting message and dismisses it.
 */
public class LoadingDialog {

    private final LoadingDialogAsist mAsist;

    public LoadingDialog(Activity activity) {
        this.mAsist = new LoadingDialogAsist(activity);
    }

    public void show(String message) {
        mAsist.showLoadingDialog(message);
    }

    public void show(int resId) {
        mAsist.showLoadingDialog(resId);
    }

    public void dismiss() {
        mAsist.dismissLoadingDialog();
    }
}
