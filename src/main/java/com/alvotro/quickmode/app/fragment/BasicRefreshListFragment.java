/*
 * Base fragment for a pull-to-refresh ListView that loads paged JSON data. onCreateFragmentView
 * binds the list and the empty-data views, and it registers this fragment for refresh and item
 * clicks. It attaches the adapter from createListAdapter when that adapter is non-null, then
 * passes the list and the shared response listener to onLoadRefreshListFragment. Pull-down resets
 * paging to page 1 and pull-up advances one page; each then calls a subclass request hook with
 * getCurrentPage(). The listener sends body writing to onWriteStream and parsing to
 * onJSONResponse, and it rolls back a load-more page when the load fails or returns nothing.
 */
package com.alvotro.quickmode.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvotro.quickmode.R;
import com.alvotro.quickmode.app.activity.BasicActivity;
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
 * Fragment基础类 带下拉刷新功能的父类
 */
@SuppressLint({"InflateParams"})
public abstract class BasicRefreshListFragment extends BasicFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener, IFragmentRefreshBase<PullToRefreshListView> {

    private PullToRefreshListView mPullToRefreshListView;
    private BasicListViewAdapter mBasicListAdapter;
    private LinearLayout mNotDataLayout;
    private ImageView mNotDataIcon;
    private TextView mNotDataText;

    /**
     * 当前页开关
     */
    private int mRefreshPage = 1;
    // mBeforePage is the page to fall back to when a load-more fails or returns nothing.
    // mCurrentPage is the value the request hooks receive.
    private int mBeforePage = mRefreshPage;
    private int mCurrentPage = mRefreshPage;

    private OnResponseListener onResponseListener = new AsyncURLConnJSONResponse() {

        @Override
        public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {

            if (CommonUtils.isEmpty(data)) {

                BasicActivity.ToastAsist.showHandleToast(BasicRefreshListFragment.this.getActivity(),
                        "数据为空", Toast.LENGTH_LONG);
                // An empty load-more page undoes the page step, for example moving from page 3
                // back to 2. On page 1 the counters stay as they are.
                if (mRefreshPage > 1) {
                    notifyReductionPage();
                }
                mPullToRefreshListView.onRefreshComplete();
            } else {

                LogUtils.d("data:" + data.toString());
                // Once the subclass has consumed the data, showNotData(true) shows the empty view
                // only if the adapter still holds zero items.
                onJSONResponse(data);
                showNotData(true);
                mPullToRefreshListView.onRefreshComplete();
            }
        }

        @Override
        public void onFailure(HttpError exp, Object tag) {

            // A failed load-more goes back to the page before it; a failed pull-down stays on page 1.
            if (mRefreshPage > 1) {
                notifyReductionPage();
            }
            mPullToRefreshListView.onRefreshComplete();
        }

        @Override
        public void onWrite(AbClientExecutor clientExecutor, HttpURLConnection writable) throws IOException,
                JSONException, IllegalAccessException {
            // Writing the request body is left to the subclass.
            onWriteStream(clientExecutor, writable);
        }
    };

    @Override
    protected int getFragmentLayoutResource() {

        return R.layout.model_pull_to_refresh_listview;
    }

    @Override
    public void onCreateFragmentView(View resourceView, Bundle savedInstanceState) {
        mPullToRefreshListView = (PullToRefreshListView) resourceView.findViewById(R.id.refreshList);
        mNotDataLayout = (LinearLayout) resourceView.findViewById(R.id.not_data_layout);
        mNotDataIcon = (ImageView) resourceView.findViewById(R.id.not_data_icon);
        mNotDataText = (TextView) resourceView.findViewById(R.id.not_data_text);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        // 去掉ListView顶部分隔线
        mPullToRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);
        // 设置adapter
        mBasicListAdapter = (BasicListViewAdapter) createListAdapter();

        // A subclass may return null here, in which case the adapter is neither linked nor
        // attached and showNotData keeps the empty view hidden. Any non-null result must be a
        // BasicListViewAdapter, or the cast above throws.
        if (mBasicListAdapter != null) {

            mBasicListAdapter.setRefreshListFragment(this);
            mPullToRefreshListView.setAdapter(mBasicListAdapter);
        }
        onLoadRefreshListFragment(resourceView, mPullToRefreshListView, onResponseListener);
    }

    public BasicListViewAdapter getAdapter() {
        return mBasicListAdapter;
    }

    public void setAdapter(BasicListViewAdapter mBasicListAdapter) {

        this.mBasicListAdapter = mBasicListAdapter;
        // This also attaches the adapter to the list, so it needs mPullToRefreshListView to be
        // bound first. Unlike onCreateFragmentView, it does not give the adapter a reference back
        // to this fragment.
        mPullToRefreshListView.setAdapter(this.mBasicListAdapter);
    }

    /**
     * 无数据视图控制
     *
     * @param isShow
     */
    public void showNotData(boolean isShow) {

        // Example: showNotData(true) with 0 items shows the view. With 5 items, with a null
        // adapter, or with isShow false, the view is hidden.
        if (isShow && (mBasicListAdapter != null && mBasicListAdapter.getCount() == 0)) {
            getNotDataLayout().setVisibility(View.VISIBLE);
        } else {
            getNotDataLayout().setVisibility(View.GONE);
        }

        mNotDataIcon.setBackgroundResource(R.mipmap.ic_icon_not_data);
        mNotDataText.setText("暂时没有数据\n喝杯水休息一会吧");
    }

    @Override
    public void onDestroyView() {
        LogUtils.d("onDestroyView");
        // Paging is reset to page 1 when the view is destroyed, so a recreated view starts from
        // the first page.
        notifyRefreshPage();
        super.onDestroyView();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        // Both counters return to 1 before the request, so pull-down always asks for page 1.
        notifyRefreshPage();
        onPullDownRefresh(onResponseListener, getCurrentPage());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        // From page 1, this records mBeforePage as 1 and requests page 2.
        notifyLoadPage();
        onPullUpToRefresh(onResponseListener, getCurrentPage());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The item at the clicked position is read from the adapter the AdapterView reports and
        // handed to the subclass.
        onCorrectItemClick(parent, parent.getAdapter().getItem(position), id);
    }

    /**
     * 执行item点击操作
     *
     * @param parent
     * @param item
     * @param id
     */
    public abstract void onCorrectItemClick(AdapterView<?> parent, Object item, long id);

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPager(int currentPage) {
        this.mCurrentPage = currentPage;
    }

    public void notifyLoadPage() {

        mBeforePage = mRefreshPage;
        setCurrentPager(++mRefreshPage);
    }

    public void notifyRefreshPage() {
        // mBeforePage is set after the reset, so it also becomes 1. A later failure therefore
        // cannot restore an older page.
        setCurrentPager(mRefreshPage = 1);
        mBeforePage = mRefreshPage;
    }

    public void notifyReductionPage() {

        mCurrentPage = mRefreshPage = mBeforePage;
        // The chained assignment gives both counters the value of mBeforePage.
        LogUtils.d("notifyReductionPage[" + mCurrentPage + "]");
    }

    public OnResponseListener getOnResponseListener() {
        return onResponseListener;
    }

    public void setOnResponseListener(OnResponseListener onResponseListener) {
        this.onResponseListener = onResponseListener;
    }

    public PullToRefreshListView getPullToRefreshListView() {
        return mPullToRefreshListView;
    }

    public LinearLayout getNotDataLayout() {
        return mNotDataLayout;
    }

    public void setNotDataLayout(LinearLayout mNotDataLayout) {
        this.mNotDataLayout = mNotDataLayout;
    }

    public ImageView getNotDataIcon() {
        return mNotDataIcon;
    }

    public void setNotDataIcon(ImageView mNotDataIcon) {
        this.mNotDataIcon = mNotDataIcon;
    }

    public TextView getNotDataText() {
        return mNotDataText;
    }

    public void setNotDataText(TextView mNotDataText) {
        this.mNotDataText = mNotDataText;
    }

}
