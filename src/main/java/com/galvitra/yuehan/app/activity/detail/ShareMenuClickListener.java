package com.galvitra.yuehan.app.activity.detail;

import android.view.View;

/**
 * The action bar's share item: opens the share targets in the navigation popup.
 */
class ShareMenuClickListener implements View.OnClickListener {

    private final OfficialActivitiesDetailActivity activity;

    ShareMenuClickListener(OfficialActivitiesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.navigationLayout.setPopupView(activity.shareView, 0, 0);
        activity.navigationLayout.togglePopup();
    }
}
