/*
 * Shows each comment as the author's name with a colon, followed by the comment text after it has
 * passed through the edit view's emotion replacement. The adapter keeps the ChatEditView given at
 * construction and calls its replaceTargetForEmotion for every row. The resulting SpannableString
 * arrives in onReplaceComplete, which writes it into the row's talk view. The ViewHolder applies
 * the shared TypefaceBuilder typeface to both text views when it looks them up.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.ShootComment;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.entity.Emotion;
import com.alvotro.quickmode.graphics.TypefaceBuilder;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.widget.view.ChatEditView;

import java.util.List;

public class ShootCommentListAdapter extends BasicListViewAdapter<ShootComment> {

    /**
     * Used here only as the provider of replaceTargetForEmotion; the adapter does not read or
     * change its text.
     */
    private ChatEditView mSendEditView;

    public ShootCommentListAdapter(ChatEditView editView, Context context, int resource) {
        super(context, resource);

        mSendEditView = editView;
    }

    @Override
    public BasicViewHolder onLoadHolder() {
        return new ViewHolder();
    }

    @Override
    public void onLoadInflaterData(View convertView, BasicViewHolder holder, ShootComment data, int position) {
        // Declared final so the anonymous replacement callback below can write into this holder.
        final ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.mShootCommentUser.setText(data.getName() + ":");

        // Only onReplaceComplete acts. The start and per-emotion callbacks are empty, so the talk
        // view receives only the finished string.
        mSendEditView.replaceTargetForEmotion(data.getEvaluationContent(), new ChatEditView.OnEmotionReplaceCallback() {
            @Override
            public void onReplaceStart(List<Emotion> emotionList) {

            }

            @Override
            public void onReplaceChanged(Emotion emotion, SpannableString spannableString, int offsetStart, int offsetEnd) {

            }

            @Override
            public void onReplaceComplete(SpannableString spannableString) {
                viewHolder.mShootCommentTalk.setText(spannableString);
            }
        });
    }

    class ViewHolder extends BasicViewHolder {
        TextView mShootCommentTalk;

        TextView mShootCommentUser;

        @Override
        public void findViewById(View convertView) {
            mShootCommentUser = (TextView) convertView.findViewById(R.id.shoot_comment_user);
            mShootCommentTalk = (TextView) convertView.findViewById(R.id.shoot_comment_talk);

            // The typeface is set when the views are looked up, not on each bind.
            TypefaceBuilder.getInstance().setViewsTypeface(mShootCommentUser,mShootCommentTalk);
        }
    }
}
