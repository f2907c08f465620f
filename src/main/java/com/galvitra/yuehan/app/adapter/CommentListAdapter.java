/*
 * Binds each comment row with the R-prefixed name, time, avatar and content, plus the U content in
 * a second text view. Tapping that text opens a post, activity or venue screen chosen by the item
 * type. Tapping the avatar opens the user center for getRUserId().
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.ActivitiesInfoActivity;
import com.galvitra.yuehan.app.Activity.CommunityPostsInfoActivity;
import com.galvitra.yuehan.app.Activity.UserCenterActivity;
import com.galvitra.yuehan.app.Activity.VenueInfoActivity;
import com.galvitra.yuehan.app.pojo.response.CommentListResult;
import com.galvitra.yuehan.utils.EmojiHandler;

import java.util.List;

public class CommentListAdapter extends CommonAdapter<CommentListResult.Data> {

    public CommentListAdapter(Context context, List<CommentListResult.Data> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final CommentListResult.Data item, int position) {
        holder.setText(R.id.tv_comment_username,item.getRUserName());
        holder.setText(R.id.tv_comment_time,item.getRCreateTime());
        TextView tvContent = holder.getView(R.id.tv_comment_content);
        // Only non-empty text goes through EmojiHandler. Empty or null text is set directly, which
        // clears any text left from a recycled row.
        if(!TextUtils.isEmpty(item.getRContent())) {
            EmojiHandler.setEmojiContent(getmContext(), tvContent, item.getRContent());
        }else{
            tvContent.setText(item.getRContent());
        }
        TextView tvHint = holder.getView(R.id.tv_comment_my_content);
        if(!TextUtils.isEmpty(item.getUContent())){
            EmojiHandler.setEmojiContent(getmContext(),tvHint ,item.getUContent());
        }else {
            tvHint.setText(item.getUContent());
        }
        // Type 0 opens the post screen with the id under "ID" and adds isVideo when BBSType is 1.
        // Type 1 opens the activity screen under "activityId", type 2 opens the venue screen under
        // "venueId", and any other type does nothing.
        tvHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.getType() == 0){
                    Intent intent = new Intent(getmContext(),
                            CommunityPostsInfoActivity.class);
                    if (item.getBBSType() == 1)
                        intent.putExtra("isVideo", true);
                    intent.putExtra("ID", item.getFkID());
                    getmContext().startActivity(intent);
                }else if(item.getType() == 1){
                    Intent intent = new Intent(getmContext(),
                            ActivitiesInfoActivity.class);
                    intent.putExtra("activityId", item.getFkID());
                    getmContext().startActivity(intent);
                }else if(item.getType() == 2){
                    Intent intent = new Intent(getmContext(),
                            VenueInfoActivity.class);
                    intent.putExtra("venueId", item.getFkID());
                    getmContext().startActivity(intent);
                }
            }
        });
        // The avatar loads through the holder helper using the inherited loader and options.
        holder.setImageHttp(R.id.iv_comment_user_pic, item.getRUserPortrait(), imageLoader, options);
        ImageView ivPhoto = holder.getView(R.id.iv_comment_user_pic);
        // Tapping the avatar passes getRUserId() as "ID" to the user center screen.
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getmContext(), UserCenterActivity.class);
                intent.putExtra("ID", item.getRUserId());
                getmContext().startActivity(intent);
            }
        });
    }
}
