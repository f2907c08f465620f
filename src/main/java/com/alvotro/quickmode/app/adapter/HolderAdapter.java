package com.alvotro.quickmode.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvotro.quickmode.holder.BaseViewHolder;
import com.alvotro.quickmode.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that inflates one item layout per row, keeps its views in a holder and binds each
 * item to it.
 *
 * @param <T> item type
 */
public abstract class HolderAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final int mItemLayout;
    private final List<T> mData = new ArrayList<T>();

    public HolderAdapter(Context context, int itemLayout) {
        this.mContext = context;
        this.mItemLayout = itemLayout;
    }

    /**
     * A new holder for a newly inflated row.
     */
    public abstract ViewHolder onLoadHolder();

    /**
     * Binds the item to a row whose holder is a {@link ViewHolder}.
     */
    public void onLoadInflaterData(View view, ViewHolder holder, T item, int position) {
    }

    /**
     * Binds the item to a row whose holder is a {@link BaseViewHolder}; by default the same as
     * for any ViewHolder.
     */
    public void onLoadInflaterData(View view, BaseViewHolder holder, T item, int position) {
        onLoadInflaterData(view, (ViewHolder) holder, item, position);
    }

    /**
     * Page 1 replaces the items, a later page appends them. Null data leaves the items as they
     * are, tells the listener and returns false.
     */
    public boolean refreshData(int page, List<T> data, OnEmptyDataListener listener) {
        if (data == null) {
            if (listener != null) {
                listener.onEmptyData(page);
            }
            return false;
        }
        if (page <= 1) {
            mData.clear();
        }
        mData.addAll(data);
        notifyDataSetChanged();
        return true;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(mContext).inflate(mItemLayout, parent, false);
            holder = onLoadHolder();
            holder.findViewById(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        T item = getItem(position);
        if (holder instanceof BaseViewHolder) {
            onLoadInflaterData(convertView, (BaseViewHolder) holder, item, position);
        } else {
            onLoadInflaterData(convertView, holder, item, position);
        }
        return convertView;
    }

    /**
     * Told when a refresh brings no data (null).
     */
    public interface OnEmptyDataListener {
        void onEmptyData(int page);
    }
}
