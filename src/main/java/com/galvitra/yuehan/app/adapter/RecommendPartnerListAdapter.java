/*
 * Binds recommended partners to rows that use the same view ids as PartnerListAdapter: a portrait,
 * a name carrying a gender icon, a distance line and a chat button. onLoadHolder supplies the
 * ViewHolder whose findViewById caches those four views, and onLoadInflaterData fills them for
 * each item. Here the sex code is an int rather than a string, and the distance view is always
 * hidden instead of filled.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.RecommendPartner;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.widget.view.QMImageView;

import io.rong.imkit.RongIM;

public class RecommendPartnerListAdapter extends BasicListViewAdapter<RecommendPartner> {

    public RecommendPartnerListAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public BasicViewHolder onLoadHolder() {
        return new ViewHolder();
    }

    @Override
    public void onLoadInflaterData(View convertView, BasicViewHolder holder, final RecommendPartner data, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.mLpHeader.setFromURLImage(data.getPortrait());

        int sex = data.getSex();
        Drawable male = CommonUtils.obtainDrawable(getContext(), R.mipmap.yh_new_male);
        Drawable famale = CommonUtils.obtainDrawable(getContext(), R.mipmap.yh_new_female);

        // Only 1 and 2 set an icon. Other values clear the name's drawables.
        if (sex == 1) {
            viewHolder.mLpName.setCompoundDrawablesWithIntrinsicBounds(null, null, male, null);
        } else if (sex == 2) {
            viewHolder.mLpName.setCompoundDrawablesWithIntrinsicBounds(null, null, famale, null);
        } else {
            viewHolder.mLpName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        viewHolder.mLpName.setText(data.getName());
        // The distance view is set to GONE on every bind, which also removes the space it would
        // take in the row.
        viewHolder.mLpDistance.setVisibility(View.GONE);

        // The listener is replaced on each bind and reads the captured final data, so the chat
        // opens with this row's getId value and name.
        viewHolder.mLpImSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.getInstance().startPrivateChat(getContext(), String.valueOf(data.getId()), data.getName());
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
