package com.alvotro.quickmode.app;

import android.app.Activity;
import android.content.Context;

import com.alvotro.quickmode.app.activity.ActivityController;
import com.alvotro.quickmode.app.activity.ActivityScenes;

/**
 * Navigation between activities.
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    /**
     * Scenes that lead from the context to the class.
     */
    public static ActivityScenes create(Context context, Class<?> cls) {
        return new ActivityScenes(context, cls);
    }

    /**
     * The controller of the activity itself (result, animated finish).
     */
    public static ActivityController controllerOf(Activity activity) {
        return new ActivityController(activity);
    }
}
