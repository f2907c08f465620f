/*
 * Static factory that builds new scene objects: an activity-switch intent from a context to a
 * target class, or a helper bound to one activity.
 */
package com.alvotro.quickmode.app;

import android.app.Activity;
import android.content.Context;

import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.SceneHelper;

/**
 * Creates scene objects.
 */
public final class SceneFactory {

    private SceneFactory() {
    }

    public static ActivityScenes createActivityScenes(Context context, Class<?> cls) {
        // Each call builds a new intent, so extras or flags set by one caller stay off another's.
        return new ActivityScenes(context, cls);
    }

    public static SceneHelper createSceneHelper(Activity activity) {
        return new SceneHelper(activity);
    }
}
