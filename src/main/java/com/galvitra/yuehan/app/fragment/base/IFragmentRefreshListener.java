/*
 * Lists the hooks that BaseRefreshListFragment calls on its subclasses. It calls createListAdapter
 * and onFragmentCreatedView while building the view, then doLoadCache. It calls doBackgroundLoad
 * for each page it needs, onJSONResponse with each reply and onCorrectItemClicked when a row is
 * tapped.
 */
package com.galvitra.yuehan.app.fragment.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvitra.yuehan.app.adapter.CommonAdapter;
import com.galvitra.yuehan.app.pojo.response.BasisResult;

import org.json.JSONObject;

/**
 * Implementations send their request in doBackgroundLoad and must route the reply back, as
 * TopTotalFragment does by registering itself as the request's listener.
 */
public interface IFragmentRefreshListener<T extends BasisResult> {

    /**
     * 加载本地列表缓存的数据
     */

    void doLoadCache();

    /**
     * 在后台加载列表数据，请在此处调用JsonVolleyHelper获取数据的方法
     */

    void doBackgroundLoad(int pagerIndex);

    /**
     * 在这里对除了列表项Item和ListView外的其他控件进行初始化
     *
     * @param view
     */

    void onFragmentCreatedView(View view, ListView listView, Bundle savedInstanceState);

    /**
     * 创建适配器
     *
     * @return
     */

    CommonAdapter createListAdapter();

    /**
     * 当列表项被点击
     *
     * @param view
     */

    void onCorrectItemClicked(AdapterView<?> parent, View view, int position, long id);

    /**
     * 处理返回的JSON数据
     */

    void onJSONResponse(JSONObject response);

}
