/*
 * Drives a list screen with swipe-to-refresh and automatic load-more around a fixed layout,
 * leaving requests, JSON parsing and item clicks to subclasses through IActivityRefreshBase.
 * onCreate inflates the layout, which also wires the toolbar through BaseActivity.setContentView,
 * and then calls initView. A swipe resets the inherited page counter to 1 and calls
 * onPullUpToRefresh; a load-more advances the counter and calls onPullDownRefresh. Subclasses send
 * their request through initData(url, params), and the result comes back to onDataChanged or
 * onErrorHappened. Both stop the indicators, and a failure on a page above 1 rolls the counter
 * back.
 */
package com.galvitra.yuehan.app.Activity.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreContainer;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreHandler;
import com.galvitra.quickmodel.widget.loadmore.LoadMoreListViewContainer;
import com.galvitra.yuehan.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRefreshActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreHandler,
        AdapterView.OnItemClickListener, IActivityRefreshBase, UIDataListener {
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView mListView;
    private ListAdapter mAdapter;
    private LinearLayout layoutHeader;

    public LinearLayout getLayoutHeader() {
        return layoutHeader;
    }

    protected abstract ListAdapter createAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_refresh);
        // initView is called directly after setContentView, because every view it looks up comes
        // from that layout.
        initView();
    }

    @Override
    public void initView() {
        layoutHeader = (LinearLayout) findViewById(R.id.layout_header);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmore_container);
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
                // Swipe-to-refresh is enabled only when item 0 is visible and its top is not above
                // the list's top. Scrolled 10px into item 0, the top is -10, so a downward swipe
                // scrolls the list instead of refreshing. An empty list counts as being at the
                // top.
                int topRowVerticalPosition = (view == null || view.getChildCount() == 0) ? 0
                        : view.getChildAt(0).getTop();
                getRefreshLayout().setEnabled(
                        (firstVisibleItem == 0 && topRowVerticalPosition >= 0));
            }
        });

        mListView = (ListView) findViewById(R.id.listview);
        // Lets subclasses configure the list and container before the click listener and the
        // adapter from createAdapter are set.
        onPreLoadRefreshList(mListView, loadMoreContainer);
        mListView.setOnItemClickListener(this);
        mAdapter = createAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts at page 1: notifyRefreshPage sets the page, and
        // onPullUpToRefresh receives 1.
        notifyRefreshPage();
        onPullUpToRefresh(getCurrentPage());
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Load-more advances the page first, so from page 1 the subclass is asked for page 2.
        notifyLoadPage();
        onPullDownRefresh(getCurrentPage());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The position is passed unchanged, so any header views added to the list count toward it.
        onCorrectItemClicked(parent, view, position, id);
    }

    public void initData(String url, String parmas) {
        // A new helper is created for each call, and it reports back to this activity through
        // onDataChanged and onErrorHappened.
        JsonVolleyHelper request = new JsonVolleyHelper(this);
        //设置该回调接口的监听
        request.setUIDataListener(this);
        request.sendPostRequest(url, parmas);
    }


    @Override
    public void onDataChanged(JSONObject response) {
        // The indicators stop before parsing, so a parse exception still ends the refresh. Such
        // exceptions are printed, and a load-more page is rolled back so it can be asked for again.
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

    @Override
    public void onErrorHappened(int respondCode, String msg) {
        // A failed load-more page is rolled back so the next load-more asks for it again.
        if (getCurrentPage() > 1) notifyReductionPage();
        refreshComplete();
        // The error text from the request helper is shown as a toast.
        ToastUtils.displayMidToast(this, msg);
    }

    protected void refreshComplete() {
        // This method and the two variants below all stop the swipe spinner and differ only in the
        // flags passed to loadMoreFinish. This one passes (false, true), the no-more variant
        // passes (false, false), and the empty variant passes (true, false), as their own comments
        // describe.
        refreshLayout.setRefreshing(false);
        loadMoreContainer.loadMoreFinish(false, true);
    }

    /**
     * 没有更多数据时，就显示显示没有更多数据
     */
    protected void refreshCompleteWithNoMore() {
        refreshLayout.setRefreshing(false);
        loadMoreContainer.loadMoreFinish(false, false);
    }

    /**
     * 在刷新列表数据时，没有数据就显示为空
     */
    protected void refreshCompleteWithEmpty() {
        refreshLayout.setRefreshing(false);
        loadMoreContainer.loadMoreFinish(true, false);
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

    public void setLoadMoreContainer(
            LoadMoreListViewContainer loadMoreContainer) {
        this.loadMoreContainer = loadMoreContainer;
    }

    public ListView getmListView() {
        return mListView;
    }

    public void setmListView(ListView mListView) {
        this.mListView = mListView;
    }

    public ListAdapter getmAdapter() {
        return mAdapter;
    }

    public void setmAdapter(ListAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

}
