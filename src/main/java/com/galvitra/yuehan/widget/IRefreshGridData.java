package com.galvitra.yuehan.widget;

import android.view.View;

import java.util.List;

/**
 * 刷新数据接口
 */
public interface IRefreshGridData<E> {

    /**
     * 刷新数据方法
     *
     * @param curAction     当前界面的操作
     * @param data          请求到的数据集
     * @param mCallback     当前界面的请求回调
     * @return boolean 是否刷新成功
     */
    boolean refreshData(int curAction, List<E> data, BasicGridViewAdapter.OnRefreshDataCallback<E> mCallback);

    /**
     * Called for both new and recycled row views, so every shown field must be set each time.
     */
    void onLoadInflaterData(View view, BasicViewHolder basicViewHolder, E entity, int index);
}
