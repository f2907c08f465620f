/*
 * Binds each comment row with its nickname, time, avatar and emoji-rendered content. When a second
 * nickname is present, the content text is prefixed with a reply marker naming that user and the
 * reply hint view is shown; otherwise the hint is hidden and only the content is used.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.PostsInfoCommentResponse;
import com.galvitra.yuehan.utils.EmojiHandler;

import java.util.List;

public class AcQuestionAdapter extends
		CommonAdapter<PostsInfoCommentResponse> {

	public AcQuestionAdapter(Context context,
			List<PostsInfoCommentResponse> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder holder, final PostsInfoCommentResponse item,
			int position) {
		holder.setText(R.id.tv_item_item_username, item.getNickName());
		holder.setText(R.id.tv_item_item_time, item.getCreateTime());
		TextView tvReply = holder.getView(R.id.tv_item_item_reply_hint);
		String content = "";
		if (!TextUtils.isEmpty(item.getNickName2())) {
			String temps = "回复" + item.getNickName2() + "：";
			tvReply.setVisibility(View.VISIBLE);
			SpannableString ss = new SpannableString(temps);

			// Span 0–2 covers the two-character 回复 prefix, and the second span covers only the
			// trailing full-width colon: nickname "Ann" gives "回复Ann：" of length 6, so that span
			// is 5–6.
			ss.setSpan(
					new ForegroundColorSpan(getmContext().getResources()
							.getColor(R.color.text_color_secondary)), 0, 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(getmContext().getResources()
					.getColor(R.color.text_color_secondary)), 2 + item
					.getNickName2().length(), item.getNickName2().length() + 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			content = ss + item.getContent();
		} else {
			tvReply.setVisibility(View.GONE);
			content = item.getContent();
		}

		TextView tvContent = holder.getView(R.id.tv_item_item_content);
		// EmojiHandler renders the combined string into the content view, so emoji codes in the
		// content are turned into images there.
		EmojiHandler.setEmojiContent(getmContext(), tvContent, content);

		ImageView ivImage = holder.getView(R.id.iv_item_item_user_pic);
		imageLoader.displayImage(item.getPortrait(), ivImage, options);
	}
}
