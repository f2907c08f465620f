package com.galvitra.yuehan.app.activity.detail;

import com.galvitra.yuehan.app.pojo.response.Evalua;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;

/**
 * Comment pages of the official activity: a page with no data steps the page counter back.
 */
class RefreshCallback extends BasicListViewAdapter.SimpleRefreshDataCallback<Evalua> {

    private final OfficialActivitiesDetailActivity activity;

    RefreshCallback(OfficialActivitiesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmpty() {
        activity.notifyReductionPage();
    }
}
