/*
 * Binds each Evalua comment record into a list row with four views: user name, avatar, time and
 * comment text. The time is parsed from a string and formatted with dateFormatToBefore and the
 * MM-dd HH:mm pattern. The comment text is not set directly. It goes through the ChatEditView
 * given at construction, and the text view is filled with the SpannableString that the replacement
 * callback delivers when it completes. Tapping the avatar opens the commenter's detail screen for
 * the record's MID.
 */
package com.galvitra.yuehan.app.activity.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.activity.BaseActivity;
import com.galvitra.yuehan.app.pojo.response.Evalua;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.entity.Emotion;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.widget.view.ChatEditView;
import com.alvotro.quickmode.widget.view.QMImageView;

import java.util.List;

/**
 * 评论列表
 */
public class CommentListAdapter extends BasicListViewAdapter<Evalua> {

    /**
     * Used only to turn each comment's text into a SpannableString; one instance serves every row.
     */
    private ChatEditView mSendEditView;

    public CommentListAdapter(ChatEditView sendEditView, Context context, int layoutId) {
        super(context, layoutId);
        this.mSendEditView = sendEditView;
    }

    @Override
    public BasicViewHolder onLoadHolder() {
        // The holder's findViewById looks up the four views that onLoadInflaterData later casts
        // and fills.
        return new ViewHolder();
    }

    @Override
    public void onLoadInflaterData(View convertView, BasicViewHolder holder, final Evalua data, int position) {
        // The cast holds because onLoadHolder always creates this adapter's own ViewHolder. It is
        // final so the anonymous callbacks below can reach its views.
        final ViewHolder viewHolder = (ViewHolder) holder;

        //用户名
        viewHolder.mAc_CommentUserName.setText(data.getMName());

        //头像
        viewHolder.mAc_CommentUserHeader.setFromURLImage(data.getPortrait());

        //用户时间
        String evaluationTime = data.getEvaluationTime();
        // An empty time clears the time view. A non-empty value must parse as a long, or
        // Long.valueOf throws NumberFormatException.
        if (!CommonUtils.isEmpty(evaluationTime)) {
            // Long.valueOf turns the digit string into the long that dateFormatToBefore formats
            // with the MM-dd HH:mm pattern.
            String timestamp = CommonUtils.dateFormatToBefore("MM-dd HH:mm", Long.valueOf(evaluationTime));
            viewHolder.mAc_CommentEvaluationTime.setText(timestamp);
        } else {
            // Setting empty text rather than skipping keeps a reused row from showing an earlier
            // comment's time.
            viewHolder.mAc_CommentEvaluationTime.setText("");
        }

        //评论
        mSendEditView.replaceTargetForEmotion(data.getEvaluationContent(), new ChatEditView.OnEmotionReplaceCallback() {

            // Only the completion callback is used; the start and per-emotion change callbacks are
            // left empty.
            @Override
            public void onReplaceStart(List<Emotion> emotionList) {

            }

            @Override
            public void onReplaceChanged(Emotion emotion, SpannableString spannableString, int start, int end) {

            }

            @Override
            public void onReplaceComplete(SpannableString spannableString) {
                // The content view gets its text only here, from the finished span passed in by
                // the replacement.
                viewHolder.mAc_CommentEvaluationContent.setText(spannableString);
            }
        });

        //进入用户详情页
        viewHolder.mAc_CommentUserHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is final, so the listener captures this row's record. A new listener is set
                // on each bind and replaces the one from the row's previous record.
                BaseActivity.sceneToUserdetail(getContext(), data.getMID());
            }
        });
    }

    /**
     * Caches the four row views found by id. The casts assume the layout given to the adapter
     * defines these ids with these view types.
     */
    class ViewHolder extends BasicViewHolder{

        public TextView mAc_CommentUserName;
        public QMImageView mAc_CommentUserHeader;
        public TextView mAc_CommentEvaluationTime;
        public TextView mAc_CommentEvaluationContent;

        @Override
        public void findViewById(View convertView) {
            mAc_CommentUserName = (TextView) convertView.findViewById(R.id.ac_comment_user_name);
            mAc_CommentUserHeader = (QMImageView) convertView.findViewById(R.id.ac_comment_user_header);
            mAc_CommentEvaluationTime = (TextView) convertView.findViewById(R.id.ac_comment_date);
            mAc_CommentEvaluationContent = (TextView) convertView.findViewById(R.id.ac_comment_content);
        }
    }

}
