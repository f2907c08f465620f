package com.alvotro.quickmode.app.activity;

import android.app.Activity;

/**
 * Scene helper bound to one activity.
 */
public class SceneHelper {

    private final Activity mActivity;

    public SceneHelper(Activity activity) {
        this.mActivity = activity;
    }
}
