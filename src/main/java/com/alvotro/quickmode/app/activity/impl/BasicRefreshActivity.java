/*
 * Base activity that hosts a pull-to-refresh list, turns pull gestures into page numbers for
 * subclasses, and routes HTTP request writing and JSON responses through abstract hooks. In
 * onCreate the list's refresh, click and last-item listeners are bound to this activity, then
 * onCreateActivity runs, then init installs the subclass adapter. Pulling down resets the page to
 * 1 and pulling up advances it by one. The response listener passes non-empty data to onResponse
 * and stops the refresh indicator. notifyReductionPage restores the page saved by the last
 * advance.
 */
package com.alvotro.quickmode.app.activity.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvotro.quickmode.R;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.common.LogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pull To Refresh ListView
 */
public abstract class BasicRefreshActivity extends SwitchFragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener {

    private PullToRefreshListView mPullToRefreshListView;
    private BasicListViewAdapter mBasicListAdapter;
    /**
     * mRefreshPage is the page passed to subclasses. mBeforePage and mCurrentPage take its
     * starting value of 1 when the object is built. notifyPlusPage saves the page in mBeforePage
     * before advancing, and notifyReductionPage copies it back.
     */
    private int mRefreshPage = 1;
    private int mBeforePage = mRefreshPage;
    private int mCurrentPage = mRefreshPage;

    //Not Data
    private LinearLayout mNotDataLayout;
    private ImageView mNotDataIcon;
    private TextView mNotDataText;
    /**
     * The refresh indicator is stopped after every response and after a failure. Empty data
     * also shows a toast.
     */
    protected OnResponseListener onResponseListener = new AsyncURLConnJSONResponse() {
        @Override
        public void onHandle(JSONObject data) throws JSONException {
            // Empty data still ends the refresh so the indicator does not keep spinning, but
            // onResponse is not called in that case.
            if (CommonUtils.isEmpty(data)) {
                BasicActivity.ToastAsist.showHandleToast(
                        BasicRefreshActivity.this, "数据为空", Toast.LENGTH_LONG);
                mPullToRefreshListView.onRefreshComplete();
            } else {
                LogUtils.d("data" + data.toString());
                // onRefreshComplete runs only after onResponse returns, so the subclass handles
                // the data before the indicator stops.
                onResponse(data);
                mPullToRefreshListView.onRefreshComplete();
            }
        }

        @Override
        public void onFailure(HttpError httpError, Object exception) {
            // A failure only stops the indicator, and the page counter is not rolled back here.
            mPullToRefreshListView.onRefreshComplete();
        }

        @Override
        public void onWrite(AbClientExecutor clientExecutor, HttpURLConnection connection) throws IOException, JSONException, IllegalAccessException {
            // Request writing is handed to the subclass hook with the same executor and
            // connection.
            onRequest(clientExecutor, connection);
        }
    };

    /**
     * Whatever this returns is cast to BasicListViewAdapter in init, so any other adapter type
     * throws ClassCastException during onCreate.
     */
    public abstract ListAdapter createListAdapter();

    public abstract void onCreateActivity(PullToRefreshListView mPullToRefreshListView, Bundle bundle);

    public abstract void onRequest(AbClientExecutor httpClient, HttpURLConnection urlConnection) throws JSONException, IllegalAccessException;

    public abstract void onResponse(JSONObject httpResponse);

    public abstract void onCorrectItemClick(AdapterView<?> parent, Object item, long id);

    /**
     * Receives 1 on every pull-down, because the page is reset before this is called.
     */
    public abstract void onPullDownRefresh(int currentPage);

    /**
     * Receives the page after it has been incremented, for example 2 on the first pull-up from
     * page 1.
     */
    public abstract void onPullUpToRefresh(int currentPage);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.model_pull_to_refresh_listview);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshList);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        mPullToRefreshListView.setOnLastItemVisibleListener(this);
        //Header Dividers is false
        mPullToRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);
        // Runs before init, so getBasicListAdapter still returns null inside onCreateActivity.
        onCreateActivity(mPullToRefreshListView, savedInstanceState);
        init();
    }

    private void init() {
        mNotDataLayout = (LinearLayout) findViewById(R.id.not_data_layout);
        mNotDataIcon = (ImageView) findViewById(R.id.not_data_icon);
        mNotDataText = (TextView) findViewById(R.id.not_data_text);
        mBasicListAdapter = (BasicListViewAdapter) createListAdapter();
        mPullToRefreshListView.setAdapter(mBasicListAdapter);
    }

    public void showNotData(boolean show) {
        // The placeholder is shown only when asked and the adapter has no rows, so a non-empty
        // list always hides it.
        if (show && mBasicListAdapter.getCount() == 0) {
            getNotDataLayout().setVisibility(View.VISIBLE);
        } else {
            getNotDataLayout().setVisibility(View.GONE);
        }
        // Icon and text are set again on every call, whether the layout is shown or hidden.
        mNotDataIcon.setBackgroundResource(R.mipmap.ic_icon_not_data);
        mNotDataText.setText("暂时没有数据\n喝杯水休息一会吧");
    }

    public LinearLayout getNotDataLayout() {
        return mNotDataLayout;
    }

    public void setNotDataLayout(LinearLayout notDataLayout) {
        this.mNotDataLayout = notDataLayout;
    }

    public void notifyMinusPage() {
        // Resets only mRefreshPage, and mBeforePage keeps the value saved by the last pull-up.
        mRefreshPage = 1;
    }

    public void notifyReductionPage() {
        // Undoes one advance. After a pull-up from 3 to 4, this sets both counters back to 3, and
        // a second call without another pull-up keeps 3.
        mCurrentPage = mRefreshPage = mBeforePage;
    }

    public void notifyPlusPage() {
        // The page is saved before incrementing so that notifyReductionPage can restore it.
        mBeforePage = mRefreshPage;
        mRefreshPage++;
    }

    public int getCurrentPage() {
        // Returns mRefreshPage, the value handed to the pull callbacks, not mCurrentPage.
        return mRefreshPage;
    }

    public void setCurrentPager(int currentPage) {
        // Sets only mRefreshPage, and mBeforePage is not updated until the next pull-up.
        this.mRefreshPage = currentPage;
    }

    public BasicListViewAdapter getBasicListAdapter() {
        return mBasicListAdapter;
    }

    public void setBasicListAdapter(BasicListViewAdapter basicListAdapter) {
        this.mBasicListAdapter = basicListAdapter;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        notifyMinusPage();
        onPullDownRefresh(getCurrentPage());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        notifyPlusPage();
        onPullUpToRefresh(getCurrentPage());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is looked up through the list's own adapter, not mBasicListAdapter, so the
        // position is resolved against the adapter that reported the click.
        Object item = parent.getAdapter().getItem(position);
        onCorrectItemClick(parent, item, id);
    }

    public PullToRefreshListView getPullToRefreshListView() {
        return mPullToRefreshListView;
    }

    public void setPullToRefreshListView(PullToRefreshListView pullToRefreshListView) {
        this.mPullToRefreshListView = pullToRefreshListView;
    }

    public OnResponseListener getOnResponseListener() {
        return onResponseListener;
    }

    public void setOnResponseListener(OnResponseListener onResponseListener) {
        // Callers that fetch the listener after this get the new one instead of the default that
        // stops the refresh indicator.
        this.onResponseListener = onResponseListener;
    }
}
