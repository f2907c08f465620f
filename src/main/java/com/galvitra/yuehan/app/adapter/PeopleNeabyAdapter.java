/*
 * Binds nearby-user rows: portrait, name, age with a sex icon, remark, and the distance value from
 * getKm.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.PeopleNearbyResult;

import java.util.List;

public class PeopleNeabyAdapter extends CommonAdapter<PeopleNearbyResult.Data> {

    public PeopleNeabyAdapter(Context context, List<PeopleNearbyResult.Data> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, PeopleNearbyResult.Data item, int position) {
        holder.setImageHttp(R.id.iv_people_nearby_user_pic, item.getPortrait(), imageLoader, options);
        holder.setText(R.id.tv_people_nearby_username, item.getName());

        TextView tvAge = holder.getView(R.id.tv_people_nearby_age);
        // Prefixing "" turns the int age into text instead of it being read as a resource ID.
        tvAge.setText(""+item.getAge());
        // A sex of 1 puts the male icon left of the age. Any other value gets the female icon.
        if(item.getSex() == 1){
            tvAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male,0,0,0);
        }else{
            tvAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female,0,0,0);
        }
        holder.setText(R.id.tv_people_nearby_remark, item.getRemark());
        // The distance is passed to setText as returned, with no formatting or unit added here.
        holder.setText(R.id.tv_people_nearby_distanse, item.getKm());
    }
}
