package com.galvitra.yuehan.app.activity.detail;

import android.view.View;

import com.galvitra.yuehan.app.activity.BaseActivity;

/**
 * A registered member's avatar (its view id is the member's index): opens the member's page.
 */
class ParticipantClickListener implements View.OnClickListener {

    private final OfficialActivitiesDetailActivity activity;

    ParticipantClickListener(OfficialActivitiesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BaseActivity.sceneToUserdetail(activity, activity.participants.get(v.getId()).getMID());
    }
}
