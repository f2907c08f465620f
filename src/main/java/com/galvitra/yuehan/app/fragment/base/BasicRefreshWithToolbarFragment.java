/*
 * Abstract base fragment that shows a swipe-to-refresh list with an auto load-more footer and
 * fetches pages through a JSON POST helper. onCreateFragmentView wires the views and must run
 * before onActivityCreated, which sets the subclass adapter and starts the first load. A pull
 * refresh resets the page to 1 and calls onPullUpToRefresh, while load-more advances the page and
 * calls onPullDownRefresh. Subclasses send requests with initData, and replies return through
 * onDataChanged or onErrorHappened, which stop both spinners and roll the page back on failure.
 * Three page counters shared by these callbacks track the request position.
 */
package com.galvitra.yuehan.app.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvitra.quickmodel.app.fragment.BasicFragment;
import com.galvitra.quickmodel.app.fragment.BasicListViewAdapter;
import com.galvitra.quickmodel.app.fragment.IFragmentRefreshListViewListener;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreContainer;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreHandler;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreListViewContainer;
import com.galvitra.yuehan.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasicRefreshWithToolbarFragment extends BasicFragment implements UIDataListener,
        SwipeRefreshLayout.OnRefreshListener, LoadMoreHandler, AdapterView.OnItemClickListener, IFragmentRefreshListViewListener {

    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView mListView;
    private BasicListViewAdapter mBasicListAdapter;


    /**
     * Page being requested; it is reset to 1 by a refresh and incremented by a load-more.
     */
    private int mRefreshPage = 1;
    /**
     * Page held before the last load-more, kept so a failed load-more can step back to it.
     */
    private int mBeforePage = mRefreshPage;
    /**
     * Page handed to the subclass callbacks through getCurrentPage; it normally mirrors
     * mRefreshPage.
     */
    private int mCurrentPage = mRefreshPage;


    @Override
    protected int getFragmentLayoutResource() {
        return R.layout.basic_toolbar_refresh;
    }

    @Override
    public void onCreateFragmentView(View resourceView, Bundle savedInstanceState) {

        refreshLayout = (SwipeRefreshLayout) resourceView.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);

        loadMoreContainer = (LoadMoreListViewContainer) resourceView.findViewById(R.id.loadmore_container);
        loadMoreContainer.setLoadMoreHandler(this);
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The first child's top offset tells whether the list is fully scrolled up; an
                // empty or missing view counts as 0, which is the top.
                int topRowVerticalPosition = (view == null || view.getChildCount() == 0) ? 0
                        : view.getChildAt(0).getTop();
                // Swipe refresh is enabled only when row 0 is visible and not scrolled above the
                // edge, so a downward drag in mid-list scrolls instead of refreshing.
                refreshLayout.setEnabled(firstVisibleItem == 0
                        && topRowVerticalPosition >= 0);
            }
        });

        mListView = (ListView) resourceView.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
        onPreLoadRefreshList(resourceView,mListView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The subclass may return null, in which case the list has no adapter until setAdapter is
        // called.
        mBasicListAdapter = (BasicListViewAdapter) createListAdapter();
        if (mBasicListAdapter != null) {
            mListView.setAdapter(mBasicListAdapter);
        }

        // Posting defers the spinner and the first load until the layout has run, so
        // setRefreshing(true) is shown on screen; the adapter passed to onLoadRefreshList may be
        // null.
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                onLoadRefreshList(mListView, mBasicListAdapter);
            }
        });
    }

    @Override
    public void onDestroyView() {
        LogUtils.d("onDestroyView");
        // Resetting to page 1 means a recreated view starts again from the first page.
        notifyRefreshPage();
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        notifyRefreshPage();
        onPullUpToRefresh(getCurrentPage());
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // The page is advanced before the subclass is called, so getCurrentPage already returns
        // the next page: from 1 it becomes 2, with mBeforePage holding 1.
        notifyLoadPage();
        onPullDownRefresh(getCurrentPage());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onCorrectItemClicked(parent, view, position, id);
    }

    /**
     * The POST uses this fragment as listener, so every reply arrives in onDataChanged or
     * onErrorHappened.
     */
    protected void initData(String url,String parameters){
        JsonVolleyHelper helper = new JsonVolleyHelper(getActivity());
        helper.setUIDataListener(this);
        helper.sendPostRequest(url, parameters);
    }

    @Override
    public void onDataChanged(JSONObject response) {
        // Spinners stop before parsing, so the UI goes idle even when onJSONResponse throws.
        refreshComplete();
        try {
            onJSONResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
            onParseFailed(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            onParseFailed(e);
        }
    }

    private void onParseFailed(Exception e) {
        // A failed parse is treated like a failed request: the page steps back and the exception
        // text is toasted.
        restoreLoadPage();
        ToastUtils.displayMidToast(getActivity(), e.toString());
    }

    private void restoreLoadPage() {
        // Rollback happens only beyond page 1. A failure on the first page leaves the counters as
        // they are.
        if (mCurrentPage > 1) {
            notifyReductionPage();
        }
    }

    @Override
    public void onErrorHappened(int errorCode, String errorMsg) {
        refreshComplete();
        restoreLoadPage();
        ToastUtils.displayMidToast(getActivity(),errorMsg);
    }

    public BasicListViewAdapter getAdapter(){
        return mBasicListAdapter;
    }

    public void setAdapter(BasicListViewAdapter adapter){
        mBasicListAdapter = adapter;
        // This needs mListView, so it must not be called before onCreateFragmentView.
        mListView.setAdapter(mBasicListAdapter);
    }

    /**
     * These three completion methods differ only in the flags they pass to loadMoreFinish.
     */
    private void refreshComplete() {
        refreshLayout.setRefreshing(false);
        loadMoreContainer.loadMoreFinish(false, true);
    }

    private void refreshCompleteWithNoMore() {
        refreshLayout.setRefreshing(false);
        loadMoreContainer.loadMoreFinish(false, false);
    }

    private void refreshCompleteWithEmpty() {
        refreshLayout.setRefreshing(false);
        loadMoreContainer.loadMoreFinish(true, false);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * This changes only mCurrentPage and leaves mRefreshPage and mBeforePage untouched.
     */
    public void setCurrentPager(int mCurrentPage) {
        this.mCurrentPage = mCurrentPage;
    }

    public void notifyLoadPage() {
        mBeforePage = mRefreshPage;
        mRefreshPage++;
        setCurrentPager(mRefreshPage);
    }

    public void notifyRefreshPage() {
        mRefreshPage = 1;
        setCurrentPager(mRefreshPage);
    }

    /**
     * This undoes a single notifyLoadPage. After one load-more from page 1 to 2, mBeforePage is 1,
     * so both counters return to 1.
     */
    public void notifyReductionPage() {
        mRefreshPage = mBeforePage;
        mCurrentPage = mRefreshPage;
        LogUtils.d("notifyReductionPage[" + mCurrentPage + "]");
    }

    public int getmRefreshPage() {
        return mRefreshPage;
    }

    /**
     * These setters change one counter without keeping the others in step, so callers must keep
     * the three consistent themselves.
     */
    public void setmRefreshPage(int mRefreshPage) {
        this.mRefreshPage = mRefreshPage;
    }

    public int getmBeforePage() {
        return mBeforePage;
    }

    public void setmBeforePage(int mBeforePage) {
        this.mBeforePage = mBeforePage;
    }

    public int getmCurrentPage() {
        return mCurrentPage;
    }

    public void setmCurrentPage(int mCurrentPage) {
        this.mCurrentPage = mCurrentPage;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public LoadMoreListViewContainer getLoadMoreContainer() {
        return loadMoreContainer;
    }

    public void setLoadMoreContainer(LoadMoreListViewContainer loadMoreContainer) {
        this.loadMoreContainer = loadMoreContainer;
    }

    public ListView getmListView() {
        return mListView;
    }

    public void setmListView(ListView mListView) {
        this.mListView = mListView;
    }

    public BasicListViewAdapter getmBasicListAdapter() {
        return mBasicListAdapter;
    }

    public void setmBasicListAdapter(BasicListViewAdapter mBasicListAdapter) {
        this.mBasicListAdapter = mBasicListAdapter;
    }
}
