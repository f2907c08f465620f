/*
 * Fills the shared venue row layout with search results, showing the name, address and fee. The
 * distance is blanked and the divider and state label are hidden.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.VenueSearchResult;

import java.util.List;

public class VenueSearchAdapter extends CommonAdapter<VenueSearchResult.Data> {
    public VenueSearchAdapter(Context context, List<VenueSearchResult.Data> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, VenueSearchResult.Data item, int position) {
        holder.setText(R.id.tv_venue_name, item.getName());
        holder.setText(R.id.tv_venue_address, item.getAddr());
        // Search results carry no distance here, so the field is set to blank text.
        holder.setText(R.id.tv_venue_distance, "");
        TextView tvPrice = (TextView) holder.getView(R.id.tv_venue_fee);
        // As in the venue list, only the exact string "0" shows the free label; any other price is
        // shown as it is.
        if ("0".equals(item.getPrice())) {
            tvPrice.setText("免费");
        } else {
            tvPrice.setText(item.getPrice());
        }
        View view = holder.getView(R.id.layout_divider);
        view.setVisibility(View.GONE);
        TextView tvState = (TextView) holder.getView(R.id.tv_venue_state);
        tvState.setVisibility(View.GONE);
    }
}
