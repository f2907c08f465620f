/*
 * List adapter with the same page-based loading as the grid adapter, split into public
 * refreshDataList and loadDataList so that callbacks can reuse them. The default callback also
 * links back to a BasicRefreshListFragment: when refreshData gets null data, onEmpty calls that
 * fragment's notifyReductionPage, which moves its page counter back. SimpleRefreshDataCallback
 * gives the same replace/append without that rollback. getView ignores the view recycling that the
 * list offers. Instead it keeps one inflated view per position in a SparseArray and binds it again
 * through onLoadInflaterData on each call.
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

import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.utils.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * BasicListViewAdapter
 * @param <E>
 */
public abstract class BasicListViewAdapter<E> extends BaseAdapter implements IRefreshListData<E> {

    /**
     * Backing list for getCount and getItem; setData swaps the reference, so later refreshes
     * mutate the caller's list.
     */
    private List<E> mData = new ArrayList<E>();
    /**
     * Holds one view per adapter position. Entries are only ever added in this class, so a
     * position keeps its first view across refreshes and is only rebound, never re-inflated.
     */
    private SparseArray<View> mConvertViews = new SparseArray<View>();

    private Context context;

    private int resource;

    private boolean isRefresh;

    /**
     * Default callback. Passing any non-empty callback to refreshData, or calling
     * setOnRefreshDataCallback, replaces it for good, including its page rollback on empty data.
     */
    private OnRefreshDataCallback<E> mCallback = new SimpleRefreshDataCallback<E>() {

        @Override
        public void onEmpty() {
            // Without a fragment set via setRefreshListFragment, null data changes nothing at all.
            if (mRefreshListFragment != null) {
                mRefreshListFragment.notifyReductionPage();
            }
        }

        @Override
        public void onRefresh(BasicListViewAdapter adapter, List<E> data) {
            refreshDataList(data);
        }

        @Override
        public void onLoad(BasicListViewAdapter adapter, List<E> data) {
            loadDataList(data);
        }
    };


    /**
     * Set by the owning fragment. Only the default callback's onEmpty reads it.
     */
    private BasicRefreshListFragment mRefreshListFragment;

    /**
     * BasicListViewAdapter
     *
     * @param context  上下文
     * @param resource item布局
     */
    public BasicListViewAdapter(Context context, int resource) {
        this.resource = resource;
        this.context = context;
    }

    /**
     * getRefreshListFragment
     *
     * @return
     */
    public BasicRefreshListFragment getRefreshListFragment() {
        return mRefreshListFragment;
    }

    /**
     * BasicRefreshListFragment
     *
     * @param mRefreshListFragment
     */
    public void setRefreshListFragment(BasicRefreshListFragment mRefreshListFragment) {
        this.mRefreshListFragment = mRefreshListFragment;
    }

    /**
     * 刷新数据
     *
     * @param data
     */
    public void refreshDataList(List<E> data) {
        // Page-1 replacement. data must be non-null; refreshData only gets here with non-null
        // data.
        mData.clear();
        mData.addAll(data);
    }

    /**
     * 加载数据,即追加数据在集合底部
     *
     * @param data
     */
    public void loadDataList(List<E> data) {
        // Appends a later page after the current items, in order.
        for (int i = 0; i < data.size(); i++) {
            E item = data.get(i);
            mData.add(item);
        }
    }

    /**
     * 返回ListView所持有的实体集合的容量
     *
     * @return
     */
    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * 得到ListView持有的某个位置的对象
     * 当前对象或者是实体集合中的某个具体的对象,也可以为View(如有需要时)
     */
    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * 得到当前ID
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 得到某一个item具体的View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BasicViewHolder holder;
        // The cache is keyed by position, not by the convertView argument: the first request for a
        // position inflates and caches a view with its holder in the tag.
        if (mConvertViews.get(position) == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(resource, parent, false);
            holder = onLoadHolder();
            holder.findViewById(convertView);
            mConvertViews.put(position, convertView);
            convertView.setTag(holder);
        } else {
            // A cached view is returned for its own position every time, with its holder taken
            // from the tag.
            convertView = mConvertViews.get(position);
            holder = (BasicViewHolder) convertView.getTag();
        }
        // Unchecked cast; holds while mData only contains E values.
        E item = (E) getItem(position);
        onLoadInflaterData(convertView, holder, item, position);
        return convertView;
    }

    /**
     * 加载数据
     *
     * @param page     数据当前页
     * @param data     数据实体
     * @param callback 回调函数对象<br> '{@link SimpleRefreshDataCallback}<br> 一般情况下为:new SimpleRefreshDataCallback<E>(),<br> 那么会默认刷新数据.
     * @return 是否刷新数据成功, 当前。
     */
    @Override
    public boolean refreshData(int page, List<E> data, OnRefreshDataCallback<E> callback) {
        // Only a callback that CommonUtils.isEmpty does not flag replaces the stored one;
        // otherwise the previous callback is used.
        if (!CommonUtils.isEmpty(callback)) {
            mCallback = callback;
        }
        if (data != null) {
            // Example: page 1 with [a,b] gives [a,b]; page 3 with [c] appends to [a,b,c]; page 3
            // with [] leaves the list unchanged and returns true. Null data on any page calls
            // onEmpty and returns false.
            if (page == 1) {
                if (!CommonUtils.isEmpty(mCallback)) {
                    mCallback.onRefresh(this, data);
                }
            } else if (page > 1) {
                if (!data.isEmpty()) {
                    if (!CommonUtils.isEmpty(mCallback)) {
                        mCallback.onLoad(this, data);
                    }
                }
            }
            // True means the data was non-null, not that items changed; page 0 or below with data
            // still returns true.
            isRefresh = true;
        } else {
            if (!CommonUtils.isEmpty(mCallback)) {
                mCallback.onEmpty();
            }
            isRefresh = false;
        }
        // Called on every path, so the list redraws even after onEmpty.
        notifyDataSetChanged();
        return isRefresh;
    }

    /**
     * To load the view of the data
     *
     * @return BasicViewHolder
     */
    public abstract BasicViewHolder onLoadHolder();


    /**
     * getData
     *
     * @return List<E>All data
     */
    public List<E> getData() {
        return this.mData;
    }

    /**
     * setData setting the list data
     *
     * @param data List<E>
     */
    public void setData(List<E> data) {
        // Not copied; a null list makes getCount throw.
        this.mData = data;
    }

    /**
     * The resources of view which should be setting
     *
     * @return item_view
     */
    public int getResource() {
        return resource;
    }

    /**
     * The resources of view which should be setting
     *
     * @param resource item_view
     */
    public void setResource(int resource) {
        this.resource = resource;
    }

    /**
     * getContext
     *
     * @return context
     */
    public Context getContext() {
        return context;
    }

    /**
     * The starter of listView's adapter
     *
     * @param context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 简单set Text
     *
     * @param textView
     * @param test
     */
    protected final void simpleSetTextView(TextView textView, String test) {
        // Shows "" for a null or empty string.
        textView.setText(TextUtils.isEmpty(test) ? "" : test);
    }

    /**
     * 简单set Text In Html
     *
     * @param textView
     * @param htmlText
     */
    protected final void simpleSetTextViewInHtml(TextView textView, String htmlText) {
        // Non-empty text goes through Html.fromHtml, so markup renders as styling.
        textView.setText(TextUtils.isEmpty(htmlText) ? "" : Html.fromHtml(htmlText));
    }

    /**
     * getOnRefreshDataCallback
     *
     * @return
     */
    public OnRefreshDataCallback getOnRefreshDataCallback() {
        return mCallback;
    }

    /**
     * setOnRefreshDataCallback
     *
     * @param mCallback
     */
    public void setOnRefreshDataCallback(OnRefreshDataCallback mCallback) {
        this.mCallback = mCallback;
    }


    /**
     * Public base for custom callbacks: it replaces or appends through the adapter it is given.
     * Its empty onEmpty means null data does not roll back the fragment's page, unlike the
     * adapter's default.
     */
    public static class SimpleRefreshDataCallback<E> implements OnRefreshDataCallback<E> {

        @Override
        public void onEmpty() {

        }

        /**
         * 首页刷新:替换全部数据
         */
        @Override
        public void onRefresh(BasicListViewAdapter adapter, List<E> data) {
            // Delegates to the adapter passed in, so one instance can serve more than one adapter.
            adapter.refreshDataList(data);
        }

        /**
         * 加载后续页:追加数据
         */
        @Override
        public void onLoad(BasicListViewAdapter adapter, List<E> data) {
            adapter.loadDataList(data);
        }
    }

    /**
     * OnRefreshListener
     *
     * @param <E> 数据类型
     */
    public interface OnRefreshDataCallback<E> {

        /**
         * onEmpty
         */
        void onEmpty();

        /**
         * 成功拿到数据之后的操作
         *
         * @param adapter
         * @param data
         */
        void onRefresh(BasicListViewAdapter adapter, List<E> data);

        /**
         * 加载第1页之后的数据
         *
         * @param adapter
         * @param data
         */
        void onLoad(BasicListViewAdapter adapter, List<E> data);
    }
}
