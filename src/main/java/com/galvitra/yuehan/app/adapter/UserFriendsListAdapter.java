/*
 * Binds friend records to rows that can be deleted. Each row shows the friend's portrait,
 * nickname, remarks and last chat time, plus a delete button. onLoadHolder supplies the
 * ChildViewHolder that caches these five views. onLoadInflaterData fills them and sets two
 * listeners: the portrait opens PartnerDetailActivity with the friend's id, and the delete button
 * forwards the row position to the base adapter's OnDeleteListener.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.activity.detail.PartnerDetailActivity;
import com.galvitra.yuehan.app.pojo.response.Friend;
import com.galvitra.yuehan.app.pojo.response.UpdateUserData;
import com.handmark.pulltorefresh.library.extras.slide.OnDeleteListener;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.app.fragment.BasicDelListViewAdapter;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.widget.view.QMImageView;

public class UserFriendsListAdapter extends BasicDelListViewAdapter<Friend> {

    private UpdateUserData mUpdateUserData;

    public UserFriendsListAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public BasicViewHolder onLoadHolder() {
        return new ChildViewHolder();
    }

    @Override
    public void onLoadInflaterData(View convertView, BasicViewHolder holder, final Friend data, final int position) {
        ChildViewHolder childViewHolder = (ChildViewHolder) holder;

        childViewHolder.mFriendLogo.setFromURLImage(data.getFPortrait());

        // Clicking the portrait builds an ActivityScenes for PartnerDetailActivity, puts the
        // friend id in the int extra "user_id" and switches to it with a left-to-right slide.
        childViewHolder.mFriendLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int partnerId = data.getFID();

                ActivityScenes activityScenes = QModelHelper.getActivityScenes(getContext(), PartnerDetailActivity.class);
                activityScenes.putExtra("user_id",partnerId);
                activityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
            }
        });

        childViewHolder.mFriendName.setText(data.getFNickName());
        childViewHolder.mFriendRemarks.setText(data.getFRemarks());

        // The chat time string is parsed as a long and shown with the shorter MM-dd HH:mm pattern,
        // with no year.
        String date = CommonUtils.dateFormat("MM-dd HH:mm", Long.valueOf(data.getChatTime()));
        childViewHolder.mFriendDate.setText(date);

        // The delete listener is fetched at click time, so it may be set after the rows are bound.
        // Without one, the click does nothing. The position reported is the one captured when this
        // row was bound.
        childViewHolder.mDeleteAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnDeleteListener listener = getOnDeleteListener();

                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });
    }

    static class ChildViewHolder extends BasicViewHolder {

        public QMImageView mFriendLogo;
        public TextView mFriendName;
        public TextView mFriendRemarks;
        public TextView mFriendDate;
        public Button mDeleteAction;

        @Override
        public void findViewById(View convertView) {
            mFriendLogo = (QMImageView) convertView.findViewById(R.id.friend_logo);
            mFriendName = (TextView) convertView.findViewById(R.id.friend_name);
            mFriendRemarks = (TextView) convertView.findViewById(R.id.friend_remark);
            mFriendDate = (TextView) convertView.findViewById(R.id.friend_date);

            mDeleteAction = (Button) convertView.findViewById(R.id.delete_action);
        }
    }
}
