/*
 * Binds activity entries: title, address, start time and a user name. When an entry has no user
 * name, the logged-in user's name from stored preferences is shown instead, and no sex icon is
 * set.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.MyActivitiesResult;
import com.galvitra.yuehan.utils.SharedPreferences;

import java.util.List;

public class MyActivitiesAdapter extends CommonAdapter<MyActivitiesResult.Data> {

    public MyActivitiesAdapter(Context context, List<MyActivitiesResult.Data> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, MyActivitiesResult.Data item, int position) {
        holder.setText(R.id.tv_activities_title, item.getTitle());
        holder.setText(R.id.tv_activities_content, item.getAddr());
        holder.setText(R.id.tv_activities_time, item.getStartTime());

        TextView tvUserName = holder.getView(R.id.tv_activities_username);
        String userName = item.getUserName();
        // TextUtils.isEmpty treats both null and "" as empty. In that branch no drawable call is
        // made on the name view.
        if(TextUtils.isEmpty(userName)){
            tvUserName.setText(SharedPreferences.getInstance().obtainLoginUser().getName());
        }else{
            tvUserName.setText(item.getUserName());
            // The sex icon sits at the right end of the name. A value of 1 picks the male icon and
            // any other value picks the female icon.
            if(item.getSex() == 1){
                tvUserName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_male,0);
            }else{
                tvUserName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_female,0);
            }
        }
    }
}
