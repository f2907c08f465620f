/*
 * Grid adapter that keeps its items in one list and pages them through refreshData. Page 1
 * replaces the list, later non-empty pages append to it, null data triggers onEmpty, and
 * notifyDataSetChanged runs in each case. The list is changed only through an
 * OnRefreshDataCallback. The built-in one replaces or appends on this adapter's list; a callback
 * supplied by the caller takes its place for good and has to change the list itself, for example
 * via getData. getView inflates the item layout once per recycled view and keeps the subclass's
 * holder in the view tag, then calls onLoadInflaterData to bind each item.
 */
package com.alvotro.quickmode.app.fragment;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.common.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * BasicGridViewAdapter
 * <p>Unified management of<br> gridView data<br> source<br> loading
 *
 *
 * @param <E>
 */
public abstract class BasicGridViewAdapter<E> extends BaseAdapter implements
        IRefreshGridData<E> {
    /**
     * Backing list for getCount and getItem; setData swaps the reference, so later refreshes
     * mutate the list that was passed in.
     */
    private List<E> mData = new ArrayList<E>();
    private Context context;
    private int resource;
    private boolean isRefresh;
    /**
     * Default paging behaviour. Any non-empty callback given to refreshData or
     * setOnRefreshDataCallback replaces this field permanently, so the replace/append below stops
     * happening unless the new callback does it.
     */
    private OnRefreshDataCallback<E> mCallback = new OnRefreshDataCallback<E>() {

        // No-op, so null data leaves the current items untouched.
        @Override
        public void onEmpty() {

        }

        /**
         * 首页刷新:替换全部数据
         */
        @Override
        public void onRefresh(BasicGridViewAdapter adapter,
                              List<E> data) {
            LogUtils.d("OnRefreshDataCallback-onRefresh");
            // Clear-then-add makes page 1 a full replacement; an empty first page leaves the grid
            // with no items.
            mData.clear();
            mData.addAll(data);
        }

        /**
         * 加载后续页:追加数据
         */
        @Override
        public void onLoad(BasicGridViewAdapter adapter,
                           List<E> data) {
            // Appends in the received order after the existing items.
            for (int i = 0; i < data.size(); i++) {
                E item = data.get(i);
                mData.add(item);
            }
        }
    };

    public BasicGridViewAdapter(Context context, int resource) {
        this.resource = resource;
        this.context = context;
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
        BasicViewHolder holder = null;
        // A null convertView gets a fresh inflation and a new holder stored in its tag. A recycled
        // view reuses the holder from its tag, so every view handed back here must have been
        // created by this branch.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(resource, parent, false);
            holder = onLoadHolder();
            holder.findViewById(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BasicViewHolder) convertView.getTag();
        }
        // Unchecked cast; getItem returns elements of mData, so this holds as long as only E
        // values are stored.
        E item = (E) getItem(position);
        onLoadInflaterData(convertView, holder, item, position);
        return convertView;
    }

    @Override
    public boolean refreshData(int page, List<E> data,
                               OnRefreshDataCallback<E> callback) {
        // A callback that CommonUtils.isEmpty flags is ignored and the previously stored callback
        // stays in effect.
        if (!CommonUtils.isEmpty(callback)) {
            mCallback = callback;
        }
        if (data != null) {
            // Example: page 1 with [a,b] gives [a,b]; page 2 with [c] gives [a,b,c]; page 2 with
            // [] changes nothing. Page 0 or below with non-null data reaches no callback, yet
            // still returns true.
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
            // True only means data was non-null, not that the list changed.
            isRefresh = true;
        } else {
            if (!CommonUtils.isEmpty(mCallback)) {
                mCallback.onEmpty();
            }
            isRefresh = false;
        }
        // Runs on every path, including null data, so the grid always redraws after a refresh
        // call.
        notifyDataSetChanged();
        return isRefresh;
    }

    public abstract BasicViewHolder onLoadHolder();

    public List<E> getData() {
        return this.mData;
    }

    public void setData(List<E> data) {
        // Stored by reference without copying; passing null makes getCount throw.
        this.mData = data;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public Context getContext() {
        return context;
    }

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
        // A null or empty string is shown as "" rather than passed on.
        textView.setText(TextUtils.isEmpty(test) ? "" : test);
    }

    /**
     * 简单set Text In Html
     *
     * @param textView
     * @param htmlText
     */
    protected final void simpleSetTextViewInHtml(TextView textView,
                                                 String htmlText) {
        // Non-empty text is parsed with Html.fromHtml, so tags render as styling; null or empty
        // shows "".
        textView.setText(TextUtils.isEmpty(htmlText) ? "" : Html
                .fromHtml(htmlText));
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
     * Receives the adapter as a raw type, so implementations can reach getData on whichever
     * adapter called them.
     */
    public interface OnRefreshDataCallback<E> {

        void onEmpty();

        void onRefresh(BasicGridViewAdapter adapter, List<E> data);

        /**
         * 加载第1页之后的数据
         *
         * @param adapter
         * @param data
         */
        void onLoad(BasicGridViewAdapter adapter, List<E> data);
    }
}
