/*
 * Binds venue rows with name, address, distance text, fee and a state label chosen by the item's
 * type. A price of exactly "0" is shown as a free label.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.VenueResult;

import java.util.List;

public class VenueAdapter extends CommonAdapter<VenueResult.Data> {
    public VenueAdapter(Context context, List<VenueResult.Data> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, VenueResult.Data item, int position) {
        holder.setText(R.id.tv_venue_name, item.getName());
        holder.setText(R.id.tv_venue_address, item.getAddr());
        holder.setText(R.id.tv_venue_distance, item.getKm());
        TextView tvPrice = (TextView) holder.getView(R.id.tv_venue_fee);
        // The literal comes first, so a null price does not throw. Only the exact string "0"
        // matches, so "0.00" is shown as it is.
        if ("0".equals(item.getPrice())) {
            tvPrice.setText("免费");
        } else {
            tvPrice.setText(item.getPrice());
        }
        TextView tvState = (TextView) holder.getView(R.id.tv_venue_state);
        int state = item.getType();
        // Types 0 to 3 each map to one fixed label; any other value leaves the text view
        // unchanged.
        switch (state) {
            case 0:
                tvState.setText("去过");
                break;
            case 1:
                tvState.setText("推荐");
                break;
            case 2:
                tvState.setText("附近");
                break;
            case 3:
                tvState.setText("其他");
                break;
        }
    }
}
