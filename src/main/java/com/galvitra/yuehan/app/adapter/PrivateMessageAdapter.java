/*
 * Binds each chat message to a list row through CommonAdapter: avatar, sender name, time and
 * message text, with a tap on the avatar opening the sender's user center. The image loader and
 * display options used here are inherited from the base class.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.UserCenterActivity;
import com.galvitra.yuehan.app.pojo.response.GetChatResult;
import com.galvitra.yuehan.utils.EmojiHandler;

import java.util.List;

public class PrivateMessageAdapter extends CommonAdapter<GetChatResult.Data> {

    public PrivateMessageAdapter(Context mContext, List<GetChatResult.Data> mDatas, int itemLayoutId) {
        super(mContext, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final GetChatResult.Data item, int position) {
        holder.setImageHttp(R.id.iv_private_message_user_pic, item.getPortrait(), imageLoader, options);
        holder.setText(R.id.tv_private_message_username, item.getName());
        holder.setText(R.id.tv_private_message_time, item.getCreateTime());
        TextView tvContent = holder.getView(R.id.tv_private_message_content);
        // Only non-empty text goes through EmojiHandler; empty or null content is set on the view
        // directly.
        if (!TextUtils.isEmpty(item.getContent()))
            EmojiHandler.setEmojiContent(getmContext(), tvContent, item.getContent());
        else
            tvContent.setText(item.getContent());
        ImageView ivPhoto = holder.getView(R.id.iv_private_message_user_pic);
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getmContext(), UserCenterActivity.class);
                // The target screen receives the message's from-user id under the "ID" extra, so
                // it shows the sender, not the row position.
                intent.putExtra("ID", item.getFromUserId());
                getmContext().startActivity(intent);
            }
        });
    }
}
