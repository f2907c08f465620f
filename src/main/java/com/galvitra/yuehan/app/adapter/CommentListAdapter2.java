/*
 * Renders the same comment rows and click routing as CommentListAdapter, but on the
 * BasicListViewAdapter base. onLoadHolder supplies a holder whose findViewById caches the five row
 * views. onLoadInflaterData casts that holder and fills it from one item. It sets fresh click
 * listeners on each bind, so recycled rows act on their current item.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitra.quickmodel.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.ActivitiesInfoActivity;
import com.galvitra.yuehan.app.Activity.CommunityPostsInfoActivity;
import com.galvitra.yuehan.app.Activity.UserCenterActivity;
import com.galvitra.yuehan.app.Activity.VenueInfoActivity;
import com.galvitra.yuehan.app.pojo.response.CommentListResult;
import com.galvitra.yuehan.utils.EmojiHandler;
import com.galvitra.yuehan.utils.photo.UniversalImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommentListAdapter2 extends BasicListViewAdapter<CommentListResult.Data> {


    /**
     * The adapter keeps its own loader and display options, built when the instance is created,
     * for the avatar in each row.
     */
    private ImageLoader imageLoader =ImageLoader.getInstance();
    private DisplayImageOptions options = UniversalImageLoaderHelper
            .getInstance().initDisplayImageLoaderOptions();

    public CommentListAdapter2(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public BasicViewHolder onLoadHolder() {
        return new ViewHolder();
    }

    @Override
    public void onLoadInflaterData(View convertView, BasicViewHolder holder,
                                   final CommentListResult.Data data, int position) {
        // The cast holds as long as holders come from onLoadHolder, which always returns this
        // ViewHolder type.
        ViewHolder commentHolder = (ViewHolder) holder;
        imageLoader.displayImage(data.getRUserPortrait(), commentHolder.ivPhoto, options);
        commentHolder.tvUsername.setText(data.getRUserName());
        commentHolder.tvTime.setText(data.getRCreateTime());
        // Empty or null content skips emoji parsing and is set directly, so a recycled row never
        // keeps old text.
        if (!TextUtils.isEmpty(data.getRContent())) {
            EmojiHandler.setEmojiContent(getContext(),
                    commentHolder.tvTitle, data.getRContent());
        } else {
            commentHolder.tvTitle.setText(data.getRContent());
        }
        if (!TextUtils.isEmpty(data.getUContent())) {
            EmojiHandler.setEmojiContent(getContext(),
                    commentHolder.tvHint, data.getUContent());
        } else {
            commentHolder.tvHint.setText(data.getUContent());
        }
        commentHolder.tvHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Routing by type matches CommentListAdapter. Type 0 opens the post screen ("ID", plus
            // isVideo when BBSType is 1), 1 opens the activity screen ("activityId"), and 2 opens
            // the venue screen ("venueId"); other types do nothing.
            if(data.getType() == 0){
                    Intent intent = new Intent(getContext(),
                            CommunityPostsInfoActivity.class);
                    if (data.getBBSType() == 1)
                        intent.putExtra("isVideo", true);
                    intent.putExtra("ID", data.getFkID());
                    getContext().startActivity(intent);
                }else if(data.getType() == 1){
                    Intent intent = new Intent(getContext(),
                            ActivitiesInfoActivity.class);
                    intent.putExtra("activityId", data.getFkID());
                    getContext().startActivity(intent);
                }else if(data.getType() == 2){
                    Intent intent = new Intent(getContext(),
                            VenueInfoActivity.class);
                    intent.putExtra("venueId", data.getFkID());
                    getContext().startActivity(intent);
                }
            }
        });

        // The avatar opens the user center with getRUserId() under "ID".
        commentHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UserCenterActivity.class);
                intent.putExtra("ID", data.getRUserId());
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Holds the row views, looked up once per inflated row. All five ids must exist in the row
     * layout, or findViewById leaves the matching field null.
     */
    private class ViewHolder extends BasicViewHolder {
        private ImageView ivPhoto;
        private TextView tvUsername,tvTitle,tvTime,tvHint;
        @Override
        public void findViewById(View convertView) {
            ivPhoto = (ImageView) convertView.findViewById(R.id.iv_comment_user_pic);
            tvUsername= (TextView) convertView.findViewById(R.id.tv_comment_username);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_comment_content);
            tvTime = (TextView) convertView.findViewById(R.id.tv_comment_time);
            tvHint = (TextView) convertView.findViewById(R.id.tv_comment_my_content);
        }
    }
}
