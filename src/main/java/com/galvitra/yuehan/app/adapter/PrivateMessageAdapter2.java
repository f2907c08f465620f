/*
 * Binds chat messages to list rows through BasicListViewAdapter's holder callbacks. onLoadHolder
 * supplies a holder, the holder's findViewById caches the row's views, and onLoadInflaterData
 * fills them for each item. Avatars load through the shared ImageLoader with options built once in
 * the constructor, and tapping one opens the sender's user center. The hint view is hidden on
 * every bind.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitra.quickmodel.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.UserCenterActivity;
import com.galvitra.yuehan.app.pojo.response.GetChatResult;
import com.galvitra.yuehan.utils.EmojiHandler;
import com.galvitra.yuehan.utils.photo.UniversalImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PrivateMessageAdapter2 extends BasicListViewAdapter<GetChatResult.Data> {

    /**
     * Created once per adapter in the constructor and reused for every row's avatar.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * inflaterResID is the row layout handed to the base class; it must contain all five view ids
     * looked up in ViewHolder.
     */
    public PrivateMessageAdapter2(final Context context, int inflaterResID) {
        super(context, inflaterResID);
        imageLoader = ImageLoader.getInstance();
        options = UniversalImageLoaderHelper.getInstance().initDisplayImageLoaderOptions();
    }

    @Override
    public BasicViewHolder onLoadHolder() {
        return new ViewHolder();
    }

    @Override
    public void onLoadInflaterData(View view, BasicViewHolder holder,
                                   final GetChatResult.Data data, int position) {
        // The cast holds because onLoadHolder creates nothing but this ViewHolder type.
        final ViewHolder notificationHolder = (ViewHolder) holder;
        imageLoader.displayImage(data.getPortrait(), notificationHolder.ivPhoto, options);
        // A new listener is set on every bind, so a recycled avatar opens the user of the item
        // currently bound, not an earlier one.
        notificationHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UserCenterActivity.class);
                intent.putExtra("ID", data.getFromUserId());
                getContext().startActivity(intent);
            }
        });
        notificationHolder.tvUsername.setText(data.getName());
        notificationHolder.tvTime.setText(data.getCreateTime());
        // The message text goes into tvTitle, which is bound to the content view id rather than a
        // title id.
        EmojiHandler.setEmojiContent(getContext(), notificationHolder.tvTitle, data.getContent());
        // Reset on each bind so a recycled row never shows the hint.
        notificationHolder.tvHint.setVisibility(View.GONE);
    }

    /**
     * Holds the row's views after findViewById runs, so binding reads fields instead of searching
     * the view tree.
     */
    private class ViewHolder extends BasicViewHolder {
        private ImageView ivPhoto;
        private TextView tvUsername;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvHint;

        @Override
        public void findViewById(View view) {
            ivPhoto = (ImageView) view.findViewById(R.id.iv_private_message_user_pic);
            tvUsername = (TextView) view.findViewById(R.id.tv_private_message_username);
            tvTitle = (TextView) view.findViewById(R.id.tv_private_message_content);
            tvTime = (TextView) view.findViewById(R.id.tv_private_message_time);
            tvHint = (TextView) view.findViewById(R.id.tv_private_message_hint);
        }
    }
}
