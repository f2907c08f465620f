/*
 * Lazy-loading base list fragment that builds its swipe-refresh layout, auto load-more container,
 * list view and adapter in onCreateView, then calls the subclass hooks of
 * IFragmentRefreshListener. The first load is held back until the view is built and the fragment
 * is visible. Pull-to-refresh resets the page to 1 and load-more advances it, and both call
 * doBackgroundLoad with the new page. Replies reach onDataChanged, which stops the spinner and
 * hands the JSON to onJSONResponse. onErrorHappened stops the spinner and rolls a failed load-more
 * page back. The page counters are private, so subclasses read them through getCurrentPage.
 */
package com.galvitra.yuehan.app.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvotro.quickmode.utils.common.LogUtils;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreContainer;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreHandler;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreListViewContainer;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.adapter.CommonAdapter;

import org.json.JSONObject;

public abstract class BaseRefreshListFragment extends BaseLazyLoadFragment implements UIDataListener,
        SwipeRefreshLayout.OnRefreshListener, LoadMoreHandler, AdapterView.OnItemClickListener, IFragmentRefreshListener {

    private int mRefreshPage = 1;
    private int mBeforePage = mRefreshPage;
    private int mCurrentPage = mRefreshPage;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView mListView;
    private CommonAdapter mBasicListAdapter;
    /**
     * True from the end of view creation until the first load is posted; lazyLoad uses it so that
     * the first load happens at most once for each created view.
     */
    private boolean isPrepared;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View resourceView = inflater.inflate(R.layout.basic_refresh, container, false);
        this.refreshLayout = (SwipeRefreshLayout) resourceView.findViewById(R.id.swipe_container);
        this.refreshLayout.setOnRefreshListener(this);

        this.loadMoreContainer = (LoadMoreListViewContainer) resourceView.findViewById(R.id.loadmore_container);
        this.loadMoreContainer.setLoadMoreHandler(this);
        this.loadMoreContainer.setAutoLoadMore(true);
        this.loadMoreContainer.useDefaultFooter();
        this.loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Same rule as the list fragments in this package: swiping is only enabled with
                // the first row fully at the top.
                int topRowVerticalPosition =
                        (view == null || view.getChildCount() == 0) ?
                                0 : view.getChildAt(0).getTop();
                refreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });

        mListView = (ListView) resourceView.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);

        // createListAdapter runs before onFragmentCreatedView, so anything the subclass creates in
        // onFragmentCreatedView does not exist yet when the adapter is made.
        mBasicListAdapter = createListAdapter();
        if (mBasicListAdapter != null) {
            mListView.setAdapter(mBasicListAdapter);
        }

        onFragmentCreatedView(resourceView, mListView, savedInstanceState);

        // Set before lazyLoad, which would otherwise return at once. If the fragment is not
        // visible yet, nothing is loaded here and isPrepared stays true, so a later lazyLoad call
        // can still start the first load.
        isPrepared = true;
        doLoadCache();

        lazyLoad();

        return resourceView;
    }

    /**
     * 懒加载
     */

    @Override
    protected void lazyLoad() {
        // isVisible comes from BaseLazyLoadFragment; both conditions must hold before a load is
        // posted.
        if (!isPrepared || !isVisible) {
            return;
        }
        LogUtils.i("BaseRefreshListFragment.lazyLoad()");
        this.refreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                        notifyRefreshPage();
                        doBackgroundLoad(mCurrentPage);
                    }
                }
        );
        // Cleared straight away rather than inside the runnable, so a second lazyLoad call before
        // the post runs cannot queue a second first-page load.
        isPrepared = false;
    }

    /**
     * 刷新列表结束
     */

    @Override
    public void onDataChanged(JSONObject response) {
        // Unlike BaseListViewFragment, no exception is caught and no page is rolled back here, so
        // a failure inside onJSONResponse leaves the page counters as they were.
        refreshComplete();
        onJSONResponse(response);
    }

    /**
     * 当页面错误
     *
     * @param errorCode
     * @param errorMessage
     */

    @Override
    public void onErrorHappened(int errorCode, String errorMessage) {
        refreshComplete();
        // A failed load-more restores the page from before it, so a retry asks for the same page
        // again.
        if (getCurrentPage() > 1) notifyReductionPage();
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        notifyLoadPage();
        // notifyLoadPage runs first, so the subclass is asked for the next page; for example, page
        // 2 becomes 3.
        doBackgroundLoad(mCurrentPage);
    }

    @Override
    public void onRefresh() {
        notifyRefreshPage();
        doBackgroundLoad(mCurrentPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onCorrectItemClicked(parent, view, position, id);
    }

    /**
     * 刷新列表结束
     */

    private void refreshComplete() {
        refreshLayout.setRefreshing(false);
        loadMoreContainer.loadMoreFinish(false, true);
    }

    /**
     * Only resets to page 1; mBeforePage is kept until the next load-more overwrites it.
     */
    public void notifyRefreshPage() {
        this.mRefreshPage = 1;
        this.setCurrentPager(this.mRefreshPage);
    }

    //下拉加载，加载下一页
    public void notifyLoadPage() {
        this.mBeforePage = this.mRefreshPage;
        this.mRefreshPage++;
        this.setCurrentPager(this.mRefreshPage);
    }

    //还原上一页
    public void notifyReductionPage() {
        // The chained assignment sets both counters to mBeforePage; a failed load of page 3
        // (mBeforePage 2) leaves both at 2.
        this.mCurrentPage = this.mRefreshPage = this.mBeforePage;
        LogUtils.d("notifyReductionPage[" + mCurrentPage + "]");
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPager(int currentPager) {
        this.mCurrentPage = currentPager;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public LoadMoreListViewContainer getLoadMoreContainer() {
        return loadMoreContainer;
    }

    public ListView getListView() {
        return mListView;
    }

    public CommonAdapter getAdapter() {
        return mBasicListAdapter;
    }

}
