/*
 * Binds notification rows: sender portrait, nickname, title, time, and a hint view that is made
 * visible. Tapping the portrait opens UserCenterActivity with the sender's user ID under the "ID"
 * extra.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.UserCenterActivity;
import com.galvitra.yuehan.app.pojo.response.NotificationResult;

import java.util.List;

public class NotificationAdapter extends CommonAdapter<NotificationResult.Data>{

    public NotificationAdapter(Context context, List<NotificationResult.Data> mDatas,
                               int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final NotificationResult.Data item, int position) {
        holder.setImageHttp(R.id.iv_private_message_user_pic, item.getPortrait(), imageLoader, options);
        holder.setText(R.id.tv_private_message_username,item.getNickName());
        // The title is written into the view whose ID names it as the content field.
        holder.setText(R.id.tv_private_message_content,item.getTitle());
        holder.setText(R.id.tv_private_message_time,item.getCreateTime());
        TextView tvHint = holder.getView(R.id.tv_private_message_hint);
        // The hint is set visible on every bind, and nothing in this adapter hides it.
        tvHint.setVisibility(View.VISIBLE);

        ImageView ivPhoto = holder.getView(R.id.iv_private_message_user_pic);
        // The click listener is attached on each bind, so a recycled image opens the user for the
        // item now shown.
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getmContext(), UserCenterActivity.class);
                intent.putExtra("ID", item.getUserID());
                getmContext().startActivity(intent);
            }
        });
    }
}
