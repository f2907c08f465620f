package com.galvitra.yuehan.app.Activity.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galvitra.quickmodel.widget.loadmore.LoadMoreListViewContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callbacks that BaseRefreshActivity drives for a paged list. onPullUpToRefresh always gets page
 * 1, and onPullDownRefresh gets the page just advanced to. Exceptions from onJSONResponse are
 * caught and printed by the caller.
 */
public interface IActivityRefreshBase {

    /**
     * 依据监听条件，进行双刷新处理（包括刚进入列表时的初始化刷新）
     *
     * @param listView
     * @param adapter
     */
    void onLoadRefreshList(ListView listView, ListAdapter adapter);

    /**
     * 依据listView，对上拉刷新和下拉刷新进行初始化操作
     *
     * @param listView
     */
    void onPreLoadRefreshList(ListView listView, LoadMoreListViewContainer loadMoreContainer);

    /**
     * 下拉刷新的监听回调（页数重置为第一页）
     *
     * @param page 页数
     */
    void onPullUpToRefresh(int page);

    /**
     * 加载更多的监听回调（页数递增1后，调用此方法）
     *
     * @param page 页数
     */
    void onPullDownRefresh(int page);

    /**
     * 解析请求返回的JSON数据。
     *
     * @throws JSONException
     * @throws IllegalAccessException
     */
    void onJSONResponse(JSONObject response) throws JSONException,
            IllegalAccessException;

    /**
     * 选定相应的listView.item进行响应的处理（此方法由OnItemClickListener自动执行）
     *
     * @param listView
     * @param view
     * @param position 点击的位置
     * @param id       点击项的id
     */
    void onCorrectItemClicked(AdapterView<?> listView, View view,
                              int position, long id);
}
