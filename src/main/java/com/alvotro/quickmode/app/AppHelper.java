package com.alvotro.quickmode.app;

import android.app.Activity;

import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.LoadingDialog;

/**
 * Shortcuts of an activity: its scenes and its loading dialog.
 */
public final class AppHelper {

    private AppHelper() {
    }

    /**
     * Scenes from the activity to the class.
     */
    public static ActivityScenes with(Activity activity, Class<?> cls) {
        return new ActivityScenes(activity, cls);
    }

    /**
     * Scenes of the activity itself.
     */
    public static ActivityScenes with(Activity activity) {
        return new ActivityScenes(activity);
    }

    public static LoadingDialog createLoadingDialog(Activity activity) {
        return new LoadingDialog(activity);
    }
}
