package com.galvitra.quickmodel.app.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import org.json.JSONObject;

/**
 * Refresh Fragment Listener.
 */
public interface IFragmentRefreshListener {

    /**
     * On create refresh fragment view.
     *
     * @param resourceView       the resource view
     * @param savedInstanceState the saved instance state
     */
    public void onCreateRefreshFragmentView(View resourceView, Bundle savedInstanceState);

    /**
     * On pull to refresh.
     *
     * @param refreshLayout the refresh layout
     */
    public void onPullToRefresh(SwipeRefreshLayout refreshLayout);

    /**
     * On json response.
     *
     * @param jsonObject the json object
     */
    public void onJsonResponse(JSONObject jsonObject);

}
