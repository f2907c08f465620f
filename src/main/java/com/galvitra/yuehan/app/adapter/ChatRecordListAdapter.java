/*
 * Binds each ChatRecord to a conversation history row with the sender name, an avatar loaded from
 * the portrait URI, the latest message text and the received time. For message type 3 the text is
 * drawn as a voice icon instead. The holder caches the four views that findViewById finds, so
 * later binds reuse them.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.ChatRecord;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.widget.view.QMImageView;

/**
 * @Desc 聊天历史记录适配器
   *
 */

public class ChatRecordListAdapter extends
		BasicListViewAdapter<ChatRecord> {
	
	private int mTargetUnreadCount;

	public ChatRecordListAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public BasicViewHolder onLoadHolder() {
		return new HistoryViewHolder();
	}

	/**
	 * getPortraitUri() must not be null, because toString() is called on it directly.
	 */
	@Override
	public void onLoadInflaterData(View convertView, BasicViewHolder holder,
			ChatRecord data, int position) {
		
		HistoryViewHolder mViewHolder = (HistoryViewHolder) holder;
		mViewHolder.mTargetName.setText(data.getUserName());
		mViewHolder.mTargetHeader
				.setFromURLImage(data.getPortraitUri().toString());
		
		String latestRecord = data.getLatestRecord();
		final SpannableString message = new SpannableString(latestRecord);
		// For message type 3, an ImageSpan covers the whole latest-record text, so the icon is
		// drawn in place of those characters. Other types show the text unchanged.
		switch (data.getMessageType()) {
		case 3:
			final Drawable drawable = CommonUtils
					.obtainDrawable(getContext(), R.drawable.rc_ic_voice);
			// The icon is drawn at half its intrinsic size, so a 48 by 48 drawable gets bounds of
			// 24 by 24.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2,
					drawable.getIntrinsicHeight() / 2);

			ImageSpan span = new ImageSpan(drawable);
			message.setSpan(span, 0, latestRecord.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			break;
		default:
			break;
		}

		mViewHolder.mTargetMessage.setText(message);
		mViewHolder.mTargetDate.setText(data.getReceivedTime());
	}

	static class HistoryViewHolder extends BasicViewHolder {

		private QMImageView mTargetHeader;
		private TextView mTargetName;
		private TextView mTargetMessage;
		private TextView mTargetDate;

		@Override
		public void findViewById(View convertView) {
			mTargetHeader = (QMImageView) convertView
					.findViewById(R.id.target_header);
			mTargetName = (TextView) convertView.findViewById(R.id.target_name);
			mTargetMessage = (TextView) convertView
					.findViewById(R.id.target_message);
			mTargetDate = (TextView) convertView.findViewById(R.id.target_date);
		}
	}

}
