/*
 * Abstract list adapter that keeps one page-merged list of items and binds rows through a
 * subclass-supplied BasicViewHolder. refreshData takes a page number: page 1 replaces the list,
 * later pages with items are appended, and a null list reports empty, each step going through an
 * OnRefreshDataCallback. The default callback built in the constructor calls refreshDataList or
 * loadDataList and on empty asks the attached BasicRefreshDelSlideListFragment to
 * notifyReductionPage. getView keeps one inflated row per position in a SparseArray instead of
 * reusing convertView.
 */
package com.alvotro.quickmode.app.fragment;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.extras.slide.OnDeleteListener;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.utils.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter实体抽象类
 */
public abstract class BasicDelListViewAdapter<E> extends BaseAdapter implements IRefreshDelListData<E> {

    /**
     * 数据源
     */
    private List<E> mData;

    /**
     * Context
     */
    private Context context;

    /**
     * 适配器的资源文件
     */
    private int resource;

    /**
     * 是否删除
     */
    private boolean delete = false;

    /**
     * 最近一次刷新是否有数据
     */
    private boolean isRefresh;

    /**
     * 数据源View集合
     */
    private SparseArray<View> mConvertViews;

    /**
     * OnDeleteListener
     */
    private OnDeleteListener mOnDeleteListener;

    //刷新数据回调
    private OnRefreshDataCallback<E> mCallback;

    /**
     * Set through setRefreshListFragment; it may stay null, in which case the default empty
     * handling does nothing.
     */
    private BasicRefreshDelSlideListFragment mRefreshListFragment;

    public BasicDelListViewAdapter(Context context, int resource) {
        //初始化
        mData = new ArrayList<>();
        this.resource = resource;
        this.context = context;
        mConvertViews = new SparseArray<>();

        //refresh callback
        mCallback = new SimpleRefreshDataCallback<E>() {

            @Override
            public void onRefresh(BasicDelListViewAdapter adapter, List<E> data) {
                refreshDataList(data);
            }

            @Override
            public void onLoad(BasicDelListViewAdapter adapter, List<E> data) {
                loadDataList(data);
            }

            @Override
            public void onEmpty() {
                if (null != mRefreshListFragment) {
                    mRefreshListFragment.notifyReductionPage();
                }
            }
        };
    }

    /**
     * 是否删除
     */
    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    /**
     * 是否删除
     */
    public boolean isDelete() {
        return delete;
    }

    /**
     * 设置OnDeleteListener
     */
    public void setOnDeleteListener(OnDeleteListener l) {
        mOnDeleteListener = l;
    }

    /**
     * OnDeleteListener
     */
    public OnDeleteListener getOnDeleteListener() {
        return mOnDeleteListener;
    }

    /**
     * BasicRefreshDelSlideListFragment
     */
    public BasicRefreshDelSlideListFragment getRefreshListFragment() {
        return mRefreshListFragment;
    }

    /**
     * 设置BasicRefreshDelSlideListFragment
     */
    public void setRefreshListFragment(BasicRefreshDelSlideListFragment refreshListFragment) {
        mRefreshListFragment = refreshListFragment;
    }

    /**
     * 刷新数据
     *
     * @param adapterList 最新刷新数据
     */
    public void refreshDataList(List<E> adapterList) {
        // Clears and refills the existing list in place, so the list object returned by getData
        // stays the same; adapterList must not be null.
        mData.clear();
        mData.addAll(adapterList);
    }

    /**
     * 加载更多数据
     *
     * @param adapterList 加载的新的data
     */
    public void loadDataList(List<E> adapterList) {
        // Appends each new item in order after the current ones, so 10 items plus a page of 5
        // gives 15.
        E item = null;
        for (int i = 0; i < adapterList.size(); i++) {
            item = adapterList.get(i);
            mData.add(item);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BasicViewHolder holder;
        final View view;
        // Rows are cached by position for the adapter's whole life and convertView is never used;
        // entries are not dropped when data changes, so after a refresh from 10 items to 3,
        // positions 0 to 2 rebind their old rows while rows 3 to 9 stay cached.
        if (mConvertViews.get(position) == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(resource, parent, false);
            // The holder finds its child views once per inflated row and is kept as the row's tag,
            // which the cached branch reads back.
            holder = onLoadHolder();
            holder.findViewById(view);
            //View加入到集合中
            mConvertViews.put(position, view);
            //不要忘记将Holder丢到View的Tag
            view.setTag(holder);
        } else {
            view = mConvertViews.get(position);
            holder = (BasicViewHolder) view.getTag();
        }
        // Unchecked cast of the item at this position; binding through onLoadInflaterData happens
        // on every call, cached row or not.
        final E item = (E) getItem(position);
        onLoadInflaterData(view, holder, item, position);
        return view;
    }


    @Override
    public boolean refreshData(int page, List<E> adapterList, OnRefreshDataCallback<E> callback) {
        // A non-empty callback passed in replaces the stored one for all later calls, not just
        // this one.
        if (!CommonUtils.isEmpty(callback)) {
            mCallback = callback;
        }
        // A null list runs onEmpty and returns false; page 1 runs onRefresh even with an empty
        // list, clearing the data; page 2 or more runs onLoad only when the list has items; page 0
        // or below changes nothing. Every non-null list returns true, and notifyDataSetChanged
        // runs in all cases.
        if (null != adapterList) {
            //刷新
            /**
             * 第一页：刷新
             */
            if (page == 1) {
                if (!CommonUtils.isEmpty(mCallback)) {
                    mCallback.onRefresh(this, adapterList);
                }
                /**
                 * 后续页：加载更多
                 */
            } else if (page > 1 && !adapterList.isEmpty()) {
                if (!CommonUtils.isEmpty(mCallback)) {
                    mCallback.onLoad(this, adapterList);
                }
            }
            isRefresh = true;
        } else {
            //置为默认值
            if (!CommonUtils.isEmpty(mCallback)) {
                mCallback.onEmpty();
            }
            isRefresh = false;
        }
        notifyDataSetChanged();
        return isRefresh;
    }

    /**
     * 加载BasicViewHolder
     *
     * @return BasicViewHolder
     */
    public abstract BasicViewHolder onLoadHolder();

    /**
     * 获取数据
     *
     * @return 数据
     */
    public List<E> getData() {
        return mData;
    }

    /**
     * 设置数据
     *
     * @param data 数据
     */
    public void setData(List<E> data) {
        // Replaces the list reference, so later refreshes and loads clear and add to the caller's
        // list directly.
        this.mData = data;
    }

    /**
     * 获取资源
     *
     * @return 资源
     */
    public int getResource() {
        return resource;
    }

    /**
     * 设置资源
     *
     * @param resource 资源
     */
    public void setResource(int resource) {
        this.resource = resource;
    }

    /**
     * 获取Context
     *
     * @return Context
     */
    public Context getContext() {
        return context;
    }

    /**
     * 设置Context
     *
     * @param context Context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * SimpleRefreshDataCallback
     *
     * @param <E> 泛型
     */
    public static class SimpleRefreshDataCallback<E> implements OnRefreshDataCallback<E> {

        /**
         * Delegates to the adapter passed in; its onEmpty does nothing, so installing it in place
         * of the default callback drops the notifyReductionPage step.
         */
        @Override
        public void onRefresh(BasicDelListViewAdapter adapter, List<E> adapterList) {
            adapter.refreshDataList(adapterList);
        }

        @Override
        public void onLoad(BasicDelListViewAdapter adapter, List<E> adapterList) {
            adapter.loadDataList(adapterList);
        }

        @Override
        public void onEmpty() {

        }
    }

    /**
     * 设置简单文本
     *
     * @param textView view
     */
    protected final void simpleSetTextView(TextView textView, String content) {
        // Null or empty content shows an empty string.
        textView.setText(TextUtils.isEmpty(content) ? "" : content);
    }

    /**
     * 设置简单文本
     *
     * @param textView view
     */
    protected final void simpleSetTextViewInHtml(TextView textView, String content) {
        // Non-empty content is parsed as HTML by Html.fromHtml; null or empty shows an empty
        // string.
        textView.setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content));
    }

    /**
     * 设置刷新数据回调
     */
    public interface OnRefreshDataCallback<E> {

        /**
         * 刷新
         *
         * @param adapter     adapter
         * @param adapterList 数据
         */
        public abstract void onRefresh(BasicDelListViewAdapter adapter, List<E> adapterList);

        /**
         * 加载
         *
         * @param adapter     adapter
         * @param adapterList 数据
         */
        public abstract void onLoad(BasicDelListViewAdapter adapter, List<E> adapterList);

        /**
         * 空
         */
        public abstract void onEmpty();
    }

    /**
     * 刷新数据回调
     */
    public OnRefreshDataCallback getOnRefreshDataCallback() {
        return mCallback;
    }

    /**
     * 设置刷新数据回调
     */
    public void setOnRefreshDataCallback(OnRefreshDataCallback mCallback) {
        this.mCallback = mCallback;
    }
}
