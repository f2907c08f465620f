package com.alvotro.quickmode.app.fragment;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带下拉刷新功能的Expandable Fragment基础接口
 *
 * @param <T>
 */
public interface IFragmentExpandableRefreshBase<T extends PullToRefreshBase> {

    /**
     * 创建一个 BasicExpandableListViewAdapter
     *
     * @return BasicExpandableListViewAdapter
     */
    public BasicExpandableListViewAdapter createExpandableListAdapter();

    /**
     * 下拉刷新
     *
     * @param responseListener
     * @param currentPage
     */
    public void onPullDownRefresh(OnResponseListener responseListener, int currentPage);

    /**
     * 加载更多
     *
     * @param responseListener
     * @param currentPage
     */
    public void onPullUpToRefresh(OnResponseListener responseListener, int currentPage);

    /**
     * 绑定网络连接响应对象
     *
     * @param responseListener 业务层响应监听器{@link OnResponseListener}
     */
    public void onLoadRefreshListFragment(View resourceView, T refreshExpandableListView,
                                          OnResponseListener responseListener);

    /**
     * 执行写入操作
     *
     * @param clientExecutor 基础数据{@link AbClientExecutor}
     * @param stream         输出流
     */
    public void onWriteStream(AbClientExecutor clientExecutor, HttpURLConnection stream) throws JSONException,
            IllegalAccessException;

    /**
     * 执行读取操作
     *
     * @param data 读取后返回的业务数据
     */
    public void onJSONResponse(JSONObject data) throws JSONException, IllegalAccessException;

    /**
     * 返回Fragment的数据Bean对象的class类型
     *
     * @return
     */
    public Class getType();
}
