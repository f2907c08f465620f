/*
 * Hosts a pull-to-refresh list with automatic load-more paging, where subclasses supply the
 * adapter, the requests and the parsing. Views are bound in onCreateFragmentView, and the adapter
 * is attached in onActivityCreated, which also posts a first load with the spinner showing. A
 * swipe resets the page to 1 and calls onPullUpToRefresh, while load-more advances the page and
 * calls onPullDownRefresh. Requests sent through initData answer in onDataChanged or
 * onErrorHappened, and both stop the indicators. Three page counters let a failed or empty page be
 * undone by notifyReductionPage.
 */
package com.galvitra.quickmodel.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galvitra.quickmodel.R;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreContainer;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreHandler;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreListViewContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type List view fragment.
 */
public abstract class BasicRefreshListViewFragment extends BasicFragment
        implements UIDataListener
        , SwipeRefreshLayout.OnRefreshListener
        , LoadMoreHandler
        , AdapterView.OnItemClickListener
        , IFragmentRefreshListViewListener {

    /**
     * Enabled only while the list sits at its top (see the scroll listener), so a swipe in the
     * middle of the list scrolls instead of refreshing.
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * The Load more container layout.
     */
    private LoadMoreListViewContainer loadMoreContainer;

    /**
     * The List view layout.
     */
    private ListView mListView;

    private BasicListViewAdapter mBasicListAdapter;

    /**
     * The page the next request asks for; it starts at 1.
     */
    private int mRefreshPage = 1;

    /**
     * The page to fall back to after a failure. notifyLoadPage saves the old mRefreshPage here
     * before advancing.
     */
    private int mBeforePage = mRefreshPage;

    /**
     * A copy of mRefreshPage, handed to the onPull hooks through getCurrentPage.
     */
    private int mCurrentPage = mRefreshPage;

    @Override
    protected int getFragmentLayoutResource() {
        return R.layout.basic_refresh;
    }

    @Override
    public void onCreateFragmentView(View resourceView, Bundle savedInstanceState) {
        refreshLayout = (SwipeRefreshLayout) resourceView.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);

        //Load More Container Set
        loadMoreContainer = (LoadMoreListViewContainer) resourceView.findViewById(R.id.loadmore_container);
        loadMoreContainer.setLoadMoreHandler(this);
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.useDefaultFooter();

        //Pull to refresh only when the list is scrolled to its top.
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This is the top pixel of the first shown row, and an empty list counts as 0. For
                // example, row 0 visible with its top at -12 disables the swipe, and with its top
                // at 0 enables it.
                int topRowVerticalPosition =
                        (view == null || view.getChildCount() == 0) ? 0 : view.getChildAt(0).getTop();
                refreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });
        mListView = (ListView) resourceView.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);

        // This hook runs last, once the swipe layout, the load-more container and the list are all
        // wired.
        onPreLoadRefreshList(resourceView, mListView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any list adapter is shown; a BasicListViewAdapter is also joined to this fragment.
        ListAdapter listAdapter = createListAdapter();
        mBasicListAdapter = listAdapter instanceof BasicListViewAdapter ? (BasicListViewAdapter) listAdapter : null;
        if (mBasicListAdapter != null) {
            mBasicListAdapter.setRefreshListFragment(this);
        }
        mListView.setAdapter(listAdapter);
        // Posted so the spinner and the first load run after this lifecycle call returns.
        // mBasicListAdapter is null here for adapters of any other type.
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
        // The page counters live on the fragment, which can outlast its view, so they return to
        // page 1 for a rebuilt view.
        notifyRefreshPage();
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Always restarts from page 1, so a swipe after pages 1 to 3 have loaded asks for page 1
        // again.
        notifyRefreshPage();
        onPullUpToRefresh(getCurrentPage());
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // For example, at page 2 the before-page becomes 2 and the current page becomes 3. If that
        // request fails, notifyReductionPage returns both counters to 2.
        notifyLoadPage();
        onPullDownRefresh(getCurrentPage());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onCorrectItemClicked(parent, view, position, id);
    }

    /**
     * Init data.
     *
     * @param url    the url
     * @param params the params
     */
    protected void initData(String url, String params) {
        // A new helper is made for each call, and its result arrives in onDataChanged or
        // onErrorHappened of this fragment.
        JsonVolleyHelper jsonVolleyHelper = new JsonVolleyHelper(getActivity());
        jsonVolleyHelper.setUIDataListener(this);
        jsonVolleyHelper.sendPostRequest(url, params);
    }

    @Override
    public void onDataChanged(JSONObject response) {
        // Indicators stop before parsing. On a parse exception the list keeps its previous rows
        // and the page steps back, so the same page is asked for again.
        refreshComplete();
        try {
            onJSONResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
            notifyReductionPage();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            notifyReductionPage();
        }
    }

    @Override
    public void onErrorHappened(int errorCode, String errorMsg) {
        // Same recovery as a parse failure: the indicators stop and the page steps back, then the
        // message is shown as a toast.
        refreshComplete();
        notifyReductionPage();
        ToastUtils.displayMidToast(getActivity(), errorMsg);
    }

    public BasicListViewAdapter getAdapter() {
        return mBasicListAdapter;
    }

    /**
     * Shows the given adapter in place of the one from createListAdapter. Only onActivityCreated
     * links an adapter back to this fragment.
     */
    public void setAdapter(BasicListViewAdapter mBasicListAdapter) {
        this.mBasicListAdapter = mBasicListAdapter;
        mListView.setAdapter(this.mBasicListAdapter);
    }

    /**
     * stop refreshing, more data may follow.
     */
    private void refreshComplete() {
        // Resets both indicators. The three refreshComplete variants differ only in the pair of
        // flags passed to loadMoreFinish.
        refreshLayout.setRefreshing(false);
        loadMoreContainer.loadMoreFinish(false, true);
    }

    /**
     * stop refreshing, no more data.
     */
    private void refreshCompleteWithNoMore() {
        refreshLayout.setRefreshing(false);
        loadMoreContainer.loadMoreFinish(false, false);
    }

    /**
     * stop refreshing, the data is empty.
     */
    private void refreshCompleteWithEmpty() {
        refreshLayout.setRefreshing(false);
        loadMoreContainer.loadMoreFinish(true, false);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Sets only the current page; mRefreshPage and mBeforePage keep their values.
     */
    public void setCurrentPager(int currentPage) {
        this.mCurrentPage = currentPage;
    }

    public void notifyLoadPage() {
        mBeforePage = mRefreshPage;
        mRefreshPage = mRefreshPage + 1;
        setCurrentPager(mRefreshPage);
    }

    public void notifyRefreshPage() {
        // mBeforePage also returns to page 1.
        mRefreshPage = 1;
        mBeforePage = mRefreshPage;
        setCurrentPager(mRefreshPage);
    }

    /**
     * Calling this a second time changes nothing, since mBeforePage is not moved. The adapter's
     * default callback also calls this when a page comes back empty.
     */
    public void notifyReductionPage() {
        mCurrentPage = mRefreshPage = mBeforePage;
        LogUtils.d("notifyReductionPage[" + mCurrentPage + "]");
    }

    public int getmRefreshPage() {
        return mRefreshPage;
    }

    /**
     * These raw setters bypass the paired updates in the notify methods. A following
     * notifyReductionPage returns to whatever mBeforePage then holds.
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
