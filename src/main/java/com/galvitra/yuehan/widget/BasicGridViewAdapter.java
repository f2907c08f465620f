/*
 * Backs a grid with an in-memory list and binds each cell through a holder that the subclass
 * supplies. getView inflates the layout resource only when no recycled cell is offered, lets
 * onLoadHolder and the holder's findViewById cache the child views in the cell's tag, then hands
 * the item to onLoadInflaterData. Callers change the contents through refreshData, which routes
 * the incoming list to a callback that either replaces or appends to the adapter's own list and
 * then notifies the grid. The callback starts as a built-in one and can be swapped by refreshData
 * or setOnRefreshDataCallback.
 */
package com.galvitra.yuehan.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.utils.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BasicGridViewAdapter<E> extends BaseAdapter implements IRefreshGridData<E> {
    /**
     * List the grid reads from; the default callback copies incoming items into it, so later edits
     * to a caller's list do not show until refreshData runs again, unless setData swaps the
     * reference itself.
     */
    private List<E> mData = new ArrayList<>();

    //布局资源
    private int resource;

    //上下文
    private Context context;

    //刷新回调
    private OnRefreshDataCallback<E> mCallback = new OnRefreshDataCallback<E>() {
        // Default replace path: clearing before addAll means action 0x01 with [a, b] after an
        // earlier [x, y, z] leaves exactly [a, b], and getCount drops from 3 to 2.
        @Override
        public void onRefresh(BasicGridViewAdapter adapter, List<E> data) {
            LogUtils.d("OnRefreshDataCallback-onRefresh");
            BasicGridViewAdapter.this.mData.clear();
            BasicGridViewAdapter.this.mData.addAll(data);
        }

        @Override
        public void onLoad(BasicGridViewAdapter adapter, List<E> data) {
            // Appends in order after the existing items, so [a, b] followed by a load of [c] gives
            // [a, b, c].
            for (int i = 0; i < data.size(); i++) {
                E item = data.get(i);
                BasicGridViewAdapter.this.mData.add(item);
            }
        }

        // Null data needs no change to the list here; refreshData still notifies the grid
        // afterwards.
        @Override
        public void onEmpty() {
        }
    };

    /**
     * 是否刷新结构
     */
    private boolean isRefresh;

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
        // The position doubles as the id, so ids follow the current list order rather than the
        // item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BasicViewHolder holder;
        // No recycled cell: inflate without attaching, since the grid adds the view itself, then
        // keep the subclass's holder in the tag so reuse skips the view lookups.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(resource, parent, false);
            holder = onLoadHolder();
            holder.findViewById(convertView);

            //viewHolder绑定
            convertView.setTag(holder);
        } else {
            holder = (BasicViewHolder) convertView.getTag();
        }
        // getItem returns Object; the cast back to E holds because the list is a List<E>.
        E item = (E) getItem(position);
        onLoadInflaterData(convertView, holder, item, position);
        return convertView;
    }


    /**
     * 创建用于加载数据的ViewHolder
     *
     * @return BasicViewHolder
     */
    public abstract BasicViewHolder onLoadHolder();

    /**
     * 刷新结构类型{@link IRefreshGridData}
     *
     * @param action
     * @param data
     * @param mCallback
     * @return 刷新结果
     */
    @Override
    public boolean refreshData(int action, List<E> data, OnRefreshDataCallback<E> mCallback) {
        // A callback passed here replaces the stored one, for this and later calls, only when
        // CommonUtils.isEmpty does not report it as empty; otherwise the stored callback handles
        // the data.
        if (!CommonUtils.isEmpty(mCallback)) {
            this.mCallback = mCallback;
        }

        // Action 0x01 replaces, any larger action appends and smaller ones change nothing;
        // non-null data returns true in every one of these cases, even an empty append.
        if (data != null) {
            if (action == 0x01) {
                if (!CommonUtils.isEmpty(this.mCallback)) this.mCallback.onRefresh(this, data);
            } else if (action > 0x01) {
                if (!data.isEmpty() && !CommonUtils.isEmpty(this.mCallback))
                    this.mCallback.onLoad(this, data);
            }
            isRefresh = true;
        } else {
            // Null data goes to onEmpty and makes the call return false.
            if (!CommonUtils.isEmpty(this.mCallback)) this.mCallback.onEmpty();
            isRefresh = false;
        }
        // Runs on every path so the grid redraws with whatever the callback left in the list.
        this.notifyDataSetChanged();
        return isRefresh;
    }

    public List<E> getData() {
        return mData;
    }

    public void setData(List<E> data) {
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
     * 简单设置TextView文本
     *
     * @param textView
     * @param text
     */
    protected final void simpleSetTextView(TextView textView, String text) {
        // Null or empty text becomes an empty string instead of being passed through.
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    /**
     * 简单设置TextView Html文本
     *
     * @param textView
     * @param text
     */
    protected final void simpleSetTextViewInHtml(TextView textView, String text) {
        // Non-empty text is parsed as HTML markup; null or empty text clears the view.
        textView.setText(TextUtils.isEmpty(text) ? "" : Html.fromHtml(text));
    }

    /**
     * 刷新数据接口
     *
     * @param <E> 刷新数据接口
     */
    public interface OnRefreshDataCallback<E> {
        void onRefresh(BasicGridViewAdapter adapter, List<E> data);

        void onLoad(BasicGridViewAdapter adapter, List<E> data);

        void onEmpty();
    }

    public OnRefreshDataCallback getOnRefreshDataCallback() {
        return mCallback;
    }

    public void setOnRefreshDataCallback(OnRefreshDataCallback mCallback) {
        this.mCallback = mCallback;
    }
}
