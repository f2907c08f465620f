/*
 * Binds each venue row to a large logo, an icon and a name, loading both images through the
 * imageLoader and options inherited from CommonAdapter.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.VenueListResult;

import java.util.List;

public class VenueListAdapter extends CommonAdapter<VenueListResult.Data> {
    public VenueListAdapter(Context context, List<VenueListResult.Data> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, VenueListResult.Data item, int position) {
        holder.setImageHttp(R.id.iv_item_venue_list, item.getLogoURLB(), imageLoader, options);
        holder.setImageHttp(R.id.iv_item_venue_list_icon, item.getIcon(), imageLoader, options);
        holder.setText(R.id.tv_item_venue_list_name, item.getName());
    }
}
