/*
 * Binds Partner records to list rows. onLoadHolder supplies a ViewHolder whose findViewById caches
 * the row's portrait, name, distance and chat button, and onLoadInflaterData fills those cached
 * views for each item. The name gets a trailing gender icon chosen from a string sex code. The
 * distance is converted from meters into a kilometer label, and the button opens a private RongIM
 * chat with the partner's id and name.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.Partner;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.widget.view.QMImageView;

import io.rong.imkit.RongIM;

public class PartnerListAdapter extends BasicListViewAdapter<Partner> {

    public PartnerListAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public BasicViewHolder onLoadHolder() {
        return new ViewHolder();
    }

    @Override
    public void onLoadInflaterData(View convertView, BasicViewHolder holder, final Partner data, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.mLpHeader.setFromURLImage(data.getPortrait());

        // Sex arrives as a string here. "1" puts the male icon at the right end of the name and
        // "2" the female icon. Any other value clears all four compound drawables, so a reused row
        // does not keep the previous partner's icon.
        String sex = data.getSex();

        Drawable male = CommonUtils.obtainDrawable(getContext(), R.mipmap.yh_new_male);
        Drawable famale = CommonUtils.obtainDrawable(getContext(), R.mipmap.yh_new_female);

        if (sex.equals("1")) {
            viewHolder.mLpName.setCompoundDrawablesWithIntrinsicBounds(null, null, male, null);
        } else if (sex.equals("2")) {
            viewHolder.mLpName.setCompoundDrawablesWithIntrinsicBounds(null, null, famale, null);
        } else {
            viewHolder.mLpName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        viewHolder.mLpName.setText(data.getName());
        // The distance comes as a string of meters and is parsed with Float.valueOf. For example,
        // "1234" becomes 1.234 km and is shown as "1.23km" by the two-decimal format below.
        float meters = Float.valueOf(data.getDistance());
        float kilometers = meters / 1000;

        viewHolder.mLpDistance.setText(String.format("%.2f",kilometers) + "km");

        // A new listener is set on every bind through the final data parameter, so a reused button
        // chats with the partner currently shown in its row.
        viewHolder.mLpImSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.getInstance().startPrivateChat(getContext(), String.valueOf(data.getID()), data.getName());
            }
        });
    }

    class ViewHolder extends BasicViewHolder {

        public QMImageView mLpHeader;

        public TextView mLpName;

        public TextView mLpDistance;

        public Button mLpImSingle;

        @Override
        public void findViewById(View convertView) {
            mLpHeader = (QMImageView) convertView.findViewById(R.id.lp_header);
            mLpName = (TextView) convertView.findViewById(R.id.lp_name);
            mLpDistance = (TextView) convertView.findViewById(R.id.lp_distance);
            mLpImSingle = (Button) convertView.findViewById(R.id.lp_im_single);
        }
    }
}
