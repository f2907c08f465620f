/*
 * Base list fragment that inflates basic_refresh and joins a swipe-to-refresh layout, an auto
 * load-more container and a list view. A pull-to-refresh resets the page to 1 and calls
 * onPullUpToRefresh. Reaching the list's end advances the page and calls onPullDownRefresh. The
 * subclass sends the request, often through initData, and the reply comes back to onDataChanged or
 * onErrorHappened, which stop the spinner and roll back a failed page. The three page counters are
 * shared by all of these. Views are found in onCreateFragmentView, and only later does
 * onActivityCreated attach the adapter and post the first load.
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
import com.galvitra.quickmodel.app.fragment.IFragmentRefreshListViewListener;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreContainer;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreHandler;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreListViewContainer;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.adapter.CommonAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseListViewFragment extends BasicFragment implements UIDataListener,
        SwipeRefreshLayout.OnRefreshListener, LoadMoreHandler, AdapterView.OnItemClickListener,
        IFragmentRefreshListViewListener {

    /**
     * mRefreshPage is the page last asked for and mBeforePage the page before the last load-more;
     * mCurrentPage is what subclasses read. Trace: all start at 1, a load-more gives 1, 2, 2, and
     * a failure then puts both mRefreshPage and mCurrentPage back to 1.
     */
    private int mRefreshPage = 1;
    private int mBeforePage = mRefreshPage;
    private int mCurrentPage = mRefreshPage;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView mListView;
    private CommonAdapter mBasicListAdapter;

    @Override
    protected int getFragmentLayoutResource() {
        return R.layout.basic_refresh;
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
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe-to-refresh is only enabled when the first row is the first item and its
                // top is not above the list's edge; if it is scrolled 12 pixels up, getTop returns
                // -12 and the swipe is turned off. An empty list counts as being at the top.
                int topRowVerticalPosition =
                        (view == null || view.getChildCount() == 0) ?
                                0 : view.getChildAt(0).getTop();
                refreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });

        mListView = (ListView) resourceView.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);

        // Called last, after the list view exists, so the subclass hook can already use it; the
        // adapter is not attached yet at this point.
        onPreLoadRefreshList(resourceView,mListView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null adapter is allowed; the list then keeps no adapter until setAdapter is called.
        mBasicListAdapter = (CommonAdapter)createListAdapter();
        if (mBasicListAdapter != null){
            mListView.setAdapter(mBasicListAdapter);
        }
        // Posted so that the spinner and the first load run on the UI thread after the current
        // layout pass, once the views are attached.
        this.refreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                        onLoadRefreshList(mListView, mBasicListAdapter);
                    }
                }
        );
    }

    @Override
    public void onDestroyView() {
        LogUtils.d("onDestroyView");
        // The page is put back to 1 because the fragment's fields outlive its view, so a recreated
        // view starts from the first page.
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
        // The page is advanced before the hook runs, so the hook reads the new page from
        // getCurrentPage.
        notifyLoadPage();
        onPullDownRefresh(getCurrentPage());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onCorrectItemClicked(parent, view, position, id);
    }

    /**
     * Helper for subclasses: any reply to this POST comes back to this fragment's onDataChanged or
     * onErrorHappened.
     */
    protected void initData(String url, String requestParams) {
        JsonVolleyHelper request = new JsonVolleyHelper(getActivity());
        request.setUIDataListener(this);
        request.sendPostRequest(url, requestParams);
    }

    /**
     * 刷新列表结束
     */

    @Override
    public void onDataChanged(JSONObject response) {
        // The spinner is stopped before parsing, so it stops even when parsing throws. A thrown
        // exception is printed, and a load-more page is rolled back so it can be asked for again.
        refreshComplete();
        try {
            onJSONResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
            if (getCurrentPage() > 1) notifyReductionPage();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (getCurrentPage() > 1) notifyReductionPage();
        }
    }

    /**
     * 当页面错误
     *
     * @param errorCode
     * @param errorMessage
     */

    @Override
    public void onErrorHappened(int errorCode, String errorMessage) {
        // A failed load-more page is rolled back so the next load-more asks for it again.
        if (getCurrentPage() > 1) notifyReductionPage();
        refreshComplete();
        // errorCode is not used; only the message is shown to the user in a toast.
        ToastUtils.displayMidToast(getActivity(), errorMessage);
    }

    public CommonAdapter getAdapter(){
        return mBasicListAdapter;
    }

    /**
     * mListView is only set in onCreateFragmentView, so this must not be called before that.
     */
    public void setAdapter(CommonAdapter adapter){
        this.mBasicListAdapter = adapter;
        mListView.setAdapter(this.mBasicListAdapter);
    }

    /**
     * 刷新结束
     */

    private void refreshComplete() {
        refreshLayout.setRefreshing(false);
        loadMoreContainer.loadMoreFinish(false, true);
    }

    /**
     * The three completion helpers stop the spinner in the same way and differ only in the two
     * flags passed to loadMoreFinish.
     */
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

    public void setCurrentPager(int currentPager) {
        this.mCurrentPage = currentPager;
    }

    //下拉加载，加载下一页
    public void notifyLoadPage() {
        // Only one step of history is kept: after two load-mores (pages 2 and 3) mBeforePage is 2,
        // so a rollback can return to page 2 but not to 1.
        this.mBeforePage = this.mRefreshPage;
        this.mRefreshPage++;
        this.setCurrentPager(this.mRefreshPage);
    }

    //下拉刷新，加载第一页
    public void notifyRefreshPage() {
        // mBeforePage is left as it was; the next load-more overwrites it with 1 before it could
        // matter.
        this.mRefreshPage = 1;
        this.setCurrentPager(this.mRefreshPage);
    }

    //还原上一页
    public void notifyReductionPage() {
        // Both counters go back to mBeforePage, so the next load-more asks for the failed page
        // again.
        this.mRefreshPage = this.mBeforePage;
        this.setCurrentPager(this.mRefreshPage);
        LogUtils.d("notifyReductionPage[" + mCurrentPage + "]");
    }

    public int getmRefreshPage() {
        return mRefreshPage;
    }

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

    /**
     * Writes the same field as setCurrentPager.
     */
    public void setmCurrentPage(int mCurrentPage) {
        this.mCurrentPage = mCurrentPage;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Only the field is replaced: the refresh listener and scroll handling set up in
     * onCreateFragmentView stay on the old layout.
     */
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

    public CommonAdapter getmBasicListAdapter() {
        return mBasicListAdapter;
    }

    public void setmBasicListAdapter(CommonAdapter mBasicListAdapter) {
        this.mBasicListAdapter = mBasicListAdapter;
    }
}
