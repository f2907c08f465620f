/*
 * Binds venues to list rows showing a logo, a title, an address and a telephone number.
 * onLoadHolder creates the ViewHolder that caches five views. onLoadInflaterData reads the venue
 * fields, falls back to an empty title or a placeholder phone text, and loads the logo from its
 * URL.
 */
package com.galvitra.yuehan.app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.Venue;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.widget.view.QMImageView;

public class RecommendVenueListAdapter extends BasicListViewAdapter<Venue> {

    public RecommendVenueListAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public BasicViewHolder onLoadHolder() {
        return new ViewHolder();
    }

    /**
     * TargetApi only tells lint that this method targets API 17 and up. It adds no runtime version
     * check.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onLoadInflaterData(View convertView, BasicViewHolder holder, Venue data, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        String title = data.getName();
        String logo = data.getLogoURL();
        String address = data.getAddr();
        String telephonyNum = data.getTelephone();
        String price = String.valueOf(data.getPrice());
        String aName = data.getATName();

        // An empty or null title clears the title view.
        if (!CommonUtils.isEmpty(title))
            viewHolder.mMrvTitle.setText(title);
        else
            viewHolder.mMrvTitle.setText("");



        // The address is written as returned, without the empty-value fallback used for the title
        // and the phone.
        viewHolder.mMrvAddress.setText(address);

        // An empty or null telephone shows the placeholder 暂无, so a reused row is not left blank
        // or showing an older number.
        viewHolder.mMrvTelephonyNumber.setText(CommonUtils.isEmpty(telephonyNum) ? "暂无" : telephonyNum);
        viewHolder.mMrvVenueLogo.setFromURLImage(logo);
    }

    class ViewHolder extends BasicViewHolder {

        public QMImageView mMrvVenueLogo;
        public TextView mMrvTitle;
        public TextView mMrvAddress;
        public TextView mMrvTelephonyNumber;
        public TextView mMrvDistance;

        @Override
        public void findViewById(View convertView) {
            mMrvVenueLogo = (QMImageView) convertView.findViewById(R.id.mrv_venue_logo);
            mMrvTitle = (TextView) convertView.findViewById(R.id.mrv_title);
            mMrvAddress = (TextView) convertView.findViewById(R.id.mrv_address);
            mMrvTelephonyNumber = (TextView) convertView.findViewById(R.id.mrv_telephony_number);
            mMrvDistance = (TextView) convertView.findViewById(R.id.mrv_distance);
        }
    }

}
