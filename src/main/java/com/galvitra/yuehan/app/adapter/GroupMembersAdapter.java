/*
 * Reuses the follow-list row layout to show group members: a portrait, a role name and a sex label
 * with an icon, with the signature and chat button hidden.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.GroupMembersResult;

import java.util.List;

public class GroupMembersAdapter extends CommonAdapter<GroupMembersResult.Data> {
    public GroupMembersAdapter(Context context, List<GroupMembersResult.Data> mDatas, int
            itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final GroupMembersResult.Data item, int position) {
        // 头像
        holder.setImageHttp(R.id.iv_follow_user_pic, item.getPortrait(), imageLoader, options);
        // 用户名
        holder.setText(R.id.tv_follow_username, item.getRoleName());
        // 个性签名
        TextView tvRemark = (TextView) holder.getView(R.id.tv_follow_remark);
        tvRemark.setVisibility(View.GONE);
        // 年龄
        TextView tvAge = (TextView) holder.getView(R.id.tv_follow_age);
        // The sex arrives as a string and is parsed, so a non-numeric value throws
        // NumberFormatException. "1" shows 男 with the male icon; any other number shows 女 with the
        // female icon.
        if (Integer.parseInt(item.getSex()) == 1) {
            tvAge.setText("男");
            tvAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
        } else {
            tvAge.setText("女");
            tvAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
        }
        // 聊天按钮
        Button btnChat = (Button) holder.getView(R.id.btn_follow_chat);
        btnChat.setVisibility(View.GONE);
    }
}
