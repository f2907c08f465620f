/*
 * Wraps a layout that holds a SwipeRefreshLayout and turns each refresh into one JSON POST
 * request, built from the subclass's URL and parameters. After the subclass sets up its view, the
 * swipe layout is found and a first refresh is posted with the spinner shown. Each refresh calls
 * the onPullToRefresh hook and then sends the request. A response stops the spinner and goes to
 * onJsonResponse; an error stops it and shows the message as a toast.
 */
package com.galvitra.quickmodel.app.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.galvitra.quickmodel.R;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;

import org.json.JSONObject;

/**
 * Basic Refresh Fragment class.
 * <p>
 * 下拉刷新Fragment<br>
 * 1.onCreateRefreshFragmentView(View resourceView, Bundle savedInstanceState) 初始化布局<br>
 */
public abstract class BasicRefreshFragment extends BasicFragment implements SwipeRefreshLayout.OnRefreshListener, IFragmentRefreshListener, UIDataListener {

    private SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreateFragmentView(View resourceView, Bundle savedInstanceState) {
        // Set Refresh Fragment Layout
        onCreateRefreshFragmentView(resourceView, savedInstanceState);
        // The layout must contain this id, and it is looked up only after
        // onCreateRefreshFragmentView has run.
        refreshLayout = (SwipeRefreshLayout) resourceView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        //will refresh
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        onPullToRefresh(refreshLayout);
        // A new helper is made for each refresh, and it reports back to onDataChanged or
        // onErrorHappened here.
        JsonVolleyHelper jsonVolleyHelper = new JsonVolleyHelper(getActivity());
        jsonVolleyHelper.setUIDataListener(this);
        jsonVolleyHelper.sendPostRequest(getRequestUrl(), getRequestParams());
    }

    @Override
    public void onDataChanged(JSONObject response) {
        stopRefresh();
        onJsonResponse(response);
    }

    @Override
    public void onErrorHappened(int errorCode, String errorMsg) {
        stopRefresh();
        ToastUtils.displayMidToast(getActivity(), errorMsg);
    }

    private void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Gets request params.
     *
     * @return the request params
     */
    public abstract String getRequestParams();

    /**
     * Gets request url.
     *
     * @return the request url
     */
    public abstract String getRequestUrl();

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Only stores the reference; the refresh listener stays on the layout found in
     * onCreateFragmentView.
     */
    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }
}
