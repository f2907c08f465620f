package com.galvitra.quickmodel.app.fragment;

import android.view.View;

import com.alvotro.quickmode.holder.BasicViewHolder;

import java.util.List;

/**
 * Basic List Interface setting List data list.
 * <p>
 * E is The entity type that set data.
 */
public interface IRefreshListData<E> {

    /**
     * On load inflater data.
     *
     * @param view   the view
     * @param holder the holder
     * @param item   the item
     * @param pos    the pos
     */
    void onLoadInflaterData(View view, BasicViewHolder holder, E item, int pos);

    /**
     * Refresh data.
     *
     * @param page     the page
     * @param data     the data
     * @param callback the callback
     * @return the boolean
     */
    boolean refreshData(int page, List<E> data, BasicListViewAdapter.OnRefreshDataCallback<E> callback);
}
