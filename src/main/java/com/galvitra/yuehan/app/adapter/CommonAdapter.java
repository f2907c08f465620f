/*
 * Backs a list view with a mutable list of items and leaves row binding to subclasses through
 * convert. getView gets a recycled or new row holder from ViewHolder.get, using the layout id
 * fixed at construction, then hands that holder, the item and its position to convert. Paging code
 * feeds data through dataChanged, which replaces the list on page 1 and appends on other pages.
 * Each path that changes the list calls notifyDataSetChanged so the view redraws.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galvitra.quickmodel.utils.ListUtils;
import com.galvitra.yuehan.utils.photo.UniversalImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    /**
     * When the constructor gets a non-empty list, this field holds that list itself, so later
     * clear and add calls also change the caller's list.
     */
    private List<T> datas;
    private Context mContext;
    private LayoutInflater mInflater;
    private final int mItemLayoutId;

    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;

    /**
     * Example: page 1 with three items leaves three rows, then page 2 with two more leaves five.
     * Page 1 with no items swaps in a new empty list instead of clearing. Any page number other
     * than 1, including 0, appends.
     */
    public void dataChanged(int page, List<T> mList) {
        // the first page replaces the current data
        if (page == 1) {
            // refresh data
            if (!ListUtils.isEmpty(mList)) {
                refreshDatas(mList);
            } else { // clear data source
                datas = new ArrayList<T>();
                notifyDataSetChanged();
            }
        } else {
            // add data
            loadMoreDatas(mList);
        }
    }

    /**
     * 下拉刷新数据
     */
    public void refreshDatas(List<T> mList) {
        if (!ListUtils.isEmpty(mList)) {
            datas.clear();
            datas.addAll(mList);
            notifyDataSetChanged();
        }
    }

    /**
     * 上拉加载更多数据
     */
    public void loadMoreDatas(List<T> mList) {
        if (!ListUtils.isEmpty(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                T t = mList.get(i);
                datas.add(t);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 设置数据源
     */
    private void setDatas(List<T> mDatas) {
        if (!ListUtils.isEmpty(mDatas)) {
            this.datas = mDatas;
        } else {
            datas = new ArrayList<T>();
        }
    }

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        setDatas(mDatas);
        mItemLayoutId = itemLayoutId;
        initImageLoader();
    }


    /**
     * Fills the protected loader and options that subclasses without their own same-named fields
     * use when binding images.
     */
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        options = UniversalImageLoaderHelper.getInstance().initDisplayImageLoaderOptions();
    }

    @Override
    public int getCount() {
        return !ListUtils.isEmpty(datas) ? datas.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Returns null when the list is empty, so convert can receive a null item. A position past
        // the end of a non-empty list throws from List.get.
        return !ListUtils.isEmpty(datas) ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = getViewHolder(position, convertView, parent);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }


    public abstract void convert(ViewHolder holder, T item, int position);

    private ViewHolder getViewHolder(int position, View convertView,
                                     ViewGroup parent) {
        return ViewHolder.get(mContext, convertView, parent, mItemLayoutId,
                position);
    }

    public LayoutInflater getmInflater() {
        return mInflater;
    }

    public Context getmContext() {
        return mContext;
    }

    public List<T> getDatas() {
        return datas;
    }

    public int getmItemLayoutId() {
        return mItemLayoutId;
    }
}
