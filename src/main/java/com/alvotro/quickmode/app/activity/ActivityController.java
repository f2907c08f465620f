package com.alvotro.quickmode.app.activity;

import android.app.Activity;

/**
 * Scenes bound to one activity: carries its result and finishes it with an animation.
 */
public class ActivityController extends ActivityScenes {

    public ActivityController(Activity activity) {
        super(activity);
    }
}
