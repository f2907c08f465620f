/*
 * Closes the official activity detail screen with a right-to-left slide when the action bar's back
 * item is clicked.
 */
package com.galvitra.yuehan.app.activity.detail;

import android.view.View;

import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;

/**
 * The action bar's back item: closes the detail.
 */
class BackMenuClickListener implements View.OnClickListener {

    private final OfficialActivitiesDetailActivity activity;

    BackMenuClickListener(OfficialActivitiesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This finishes the screen through the scene helper and does not call finish directly, so
        // the slide animation is applied.
        QModelHelper.getActivityScenes(activity).sceneToFinish(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);
    }
}
