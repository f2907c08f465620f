/*
 * Binds each favourite venue to a list row, loading its logo from the network with the base
 * adapter's image loader and display options and showing its name.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.FavorVenueListResult;

import java.util.List;

/**
 * 收藏场馆列表适配器
 */
public class FavorVenueListAdapter extends CommonAdapter<FavorVenueListResult.Data> {

    public FavorVenueListAdapter(Context context, List<FavorVenueListResult.Data> mDatas, int
            itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    /**
     * No listeners are set here, so these rows only display data.
     */
    @Override
    public void convert(ViewHolder holder, FavorVenueListResult.Data item, int position) {
        // logo
        holder.setImageHttp(R.id.iv_item_venue_list, item.getLogoURL(), imageLoader, options);
        // 名字
        holder.setText(R.id.tv_item_venue_list_name, item.getName());
    }
}
