/*
 * Base fragment for a pull-to-refresh expandable list that loads paged JSON data.
 * onCreateFragmentView binds the views and registers this fragment for refresh and child clicks.
 * It then installs the adapter from createExpandableListAdapter and hands the list and the shared
 * response listener to the subclass through onLoadRefreshListFragment. Each pull gesture first
 * moves the page counters, then calls a subclass request hook with getCurrentPage(). The listener
 * sends body writing to onWriteStream and non-empty JSON to onJSONResponse, and it rolls the
 * counters back on failure.
 */
package com.alvotro.quickmode.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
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
public abstract class BasicRefreshExpandableListFragment extends BasicFragment implements PullToRefreshBase.OnRefreshListener2<ExpandableListView>,
        ExpandableListView.OnChildClickListener, IFragmentExpandableRefreshBase<PullToRefreshExpandableListView> {

    private PullToRefreshExpandableListView mPullToRefreshExpandableListView;
    private BasicExpandableListViewAdapter mBasicListAdapter;
    private LinearLayout mNotDataLayout;
    private ImageView mNotDataIcon;
    private TextView mNotDataText;

    /**
     * 当前页开关
     */
    private int mRefreshPage = 1;
    /**
     * mBeforePage is the page restored when a request fails, and mCurrentPage is the page passed
     * to the request hooks. Both start equal to mRefreshPage, which is 1.
     */
    private int mBeforePage = mRefreshPage;
    private int mCurrentPage = mRefreshPage;

    /**
     * Pull-down and pull-up requests share this listener. Replacing it through
     * setOnResponseListener affects later pull requests, but not the instance already passed to
     * onLoadRefreshListFragment.
     */
    private OnResponseListener onResponseListener = new AsyncURLConnJSONResponse() {

        @Override
        public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {

            // An empty payload shows a toast and ends the refresh. onJSONResponse is not called, so
            // the list keeps its current contents.
            if (CommonUtils.isEmpty(data)) {

                BasicActivity.ToastAsist.showHandleToast(BasicRefreshExpandableListFragment.this.getActivity(),
                        "数据为空", Toast.LENGTH_LONG);
                mPullToRefreshExpandableListView.onRefreshComplete();
            } else {

                // This path does not call showNotData, so the empty-data view is not updated by
                // the listener itself.
                LogUtils.d("data:" + data.toString());
                onJSONResponse(data);
                // This runs only after onJSONResponse returns. If that method throws, the
                // exception leaves onHandle before this line is reached.
                mPullToRefreshExpandableListView.onRefreshComplete();
            }
        }

        @Override
        public void onFailure(HttpError exp, Object tag) {

            // This rollback also runs for a failed pull-down. After a pull-down from page 3,
            // mBeforePage is 3, so a failure restores both counters to 3.
            notifyReductionPage();

            mPullToRefreshExpandableListView.onRefreshComplete();
        }

        @Override
        public void onWrite(AbClientExecutor clientExecutor, HttpURLConnection writable) throws IOException,
                JSONException, IllegalAccessException {
            // Writing the request body is delegated entirely to the subclass.
            onWriteStream(clientExecutor, writable);
        }
    };

    @Override
    protected int getFragmentLayoutResource() {

        return R.layout.model_pull_to_refresh_expandable_list_view_layout;
    }

    @Override
    public void onCreateFragmentView(View resourceView, Bundle savedInstanceState) {
        mPullToRefreshExpandableListView = (PullToRefreshExpandableListView) resourceView
                .findViewById(R.id.refresh_expandable_List);
        mNotDataLayout = (LinearLayout) resourceView.findViewById(R.id.not_data_layout);
        mNotDataIcon = (ImageView) resourceView.findViewById(R.id.not_data_icon);
        mNotDataText = (TextView) resourceView.findViewById(R.id.not_data_text);
        // Because this fragment is the OnRefreshListener2, pull-down reaches onPullDownToRefresh
        // and pull-up reaches onPullUpToRefresh.
        mPullToRefreshExpandableListView.setOnRefreshListener(this);
        // Child clicks are registered on the inner ExpandableListView from getRefreshableView, not
        // on the pull-to-refresh wrapper.
        mPullToRefreshExpandableListView.getRefreshableView().setOnChildClickListener(this);
        // 去掉ListView顶部分隔线
        mPullToRefreshExpandableListView.getRefreshableView().setHeaderDividersEnabled(false);
        // 设置indicator的icon
        mPullToRefreshExpandableListView.getRefreshableView().setGroupIndicator(
                getActivity().getResources().getDrawable(R.drawable.selector_expandable_arrow));
        // 设置adapter
        mBasicListAdapter = createExpandableListAdapter();
        // The adapter gets its back-reference to this fragment before it is attached. The returned
        // adapter is dereferenced without a null check, so createExpandableListAdapter must not
        // return null.
        mBasicListAdapter.setRefreshExpandableListFragment(this);
        mPullToRefreshExpandableListView.getRefreshableView().setAdapter(mBasicListAdapter);
        // This runs last, once the listeners and the adapter are in place, so the subclass
        // receives a fully wired list.
        onLoadRefreshListFragment(resourceView, mPullToRefreshExpandableListView, onResponseListener);
    }

    /**
     * 无数据视图控制
     *
     * @param isShow
     */
    protected void showNotData(boolean isShow) {

        // The layout is visible only when isShow is true and the adapter has zero groups. For
        // example, showNotData(true) with 2 groups hides it.
        if (isShow) {

            if (mBasicListAdapter.getGroupCount() == 0) {

                getNotDataLayout().setVisibility(View.VISIBLE);
            } else {

                getNotDataLayout().setVisibility(View.GONE);
            }
        } else {

            getNotDataLayout().setVisibility(View.GONE);
        }

        // The icon and text are reset on every call, whatever visibility was chosen above.
        mNotDataIcon.setBackgroundResource(R.mipmap.ic_icon_not_data);
        mNotDataText.setText("暂时没有数据\n喝杯水休息一会吧");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

        // The counters move before the request, so getCurrentPage() already reports page 1.
        notifyMinusPage();
        onPullDownRefresh(onResponseListener, getCurrentPage());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

        // From page 2, mBeforePage becomes 2 and the request is sent for page 3.
        notifyPlusPage();
        onPullUpToRefresh(onResponseListener, getCurrentPage());
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // The clicked child is looked up from the adapter by group and child position and passed
        // to the subclass. Returning true marks the click as handled.
        onCorrectItemClick(parent, parent.getExpandableListAdapter().getChild(groupPosition,
                childPosition), id);
        return true;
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

    /**
     * Only mCurrentPage changes here. The next pull still computes its page from mRefreshPage.
     */
    public void setCurrentPager(int currentPage) {
        this.mCurrentPage = currentPage;
    }

    public void notifyPlusPage() {

        mBeforePage = mRefreshPage;
        // The pre-increment bumps mRefreshPage first, and that new value becomes mCurrentPage.
        setCurrentPager(++mRefreshPage);
    }

    public void notifyMinusPage() {
        // This sets both the request page and the current page to 1. mBeforePage keeps the page
        // before the reset.
        mBeforePage = mRefreshPage;
        setCurrentPager(mRefreshPage = 1);
    }

    public void notifyReductionPage() {

        // The chained assignment sets both counters to mBeforePage. Calling it twice in a row
        // changes nothing more, because mBeforePage itself is not moved.
        mCurrentPage = mRefreshPage = mBeforePage;
    }

    public OnResponseListener getOnResponseListener() {
        return onResponseListener;
    }

    public void setOnResponseListener(OnResponseListener onResponseListener) {
        this.onResponseListener = onResponseListener;
    }

    public PullToRefreshExpandableListView getPullToRefreshExpandableListView() {
        return mPullToRefreshExpandableListView;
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
