/*
 * Binds the same notification row layout as NotificationAdapter, but through
 * BasicListViewAdapter's holder pattern. onLoadHolder returns a ViewHolder whose findViewById
 * looks up and caches the row's views. onLoadInflaterData receives that holder and fills it from
 * one data item. Tapping the portrait opens UserCenterActivity with the sender's user ID under the
 * "ID" extra.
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
import com.galvitra.yuehan.app.pojo.response.NotificationResult;
import com.galvitra.yuehan.utils.photo.UniversalImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NotificationAdapter2 extends BasicListViewAdapter<NotificationResult.Data>{

	/**
	 * One image loader and one set of display options are created with the adapter and reused for
	 * every row.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = UniversalImageLoaderHelper.getInstance().initDisplayImageLoaderOptions();

	public NotificationAdapter2(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public BasicViewHolder onLoadHolder() {
		return new ViewHolder();
	}

	@Override
	public void onLoadInflaterData(View convertView, BasicViewHolder holder,
			final NotificationResult.Data data, int position) {
		// The cast holds because onLoadHolder is the only place in this adapter that creates
		// holders, and it always returns this ViewHolder type.
		ViewHolder notificationHolder = (ViewHolder) holder;

		imageLoader.displayImage(data.getPortrait(), notificationHolder.ivPhoto, options);
		// A new listener is set per bind, capturing this row's data, so the right user opens even
		// when views are reused.
		notificationHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getContext(), UserCenterActivity.class);
				intent.putExtra("ID", data.getUserID());
				getContext().startActivity(intent);
			}
		});

		notificationHolder.tvUsername.setText(data.getNickName());
		notificationHolder.tvTime.setText(data.getCreateTime());
		notificationHolder.tvTitle.setText(data.getTitle());
		// The hint view is made visible for every row. This adapter never hides it.
		notificationHolder.tvHint.setVisibility(View.VISIBLE);

	}

	/**
	 * Holds view references found once per row view, so binding avoids repeated findViewById
	 * lookups.
	 */
	private class ViewHolder extends BasicViewHolder{
		private ImageView ivPhoto;
		private TextView tvUsername,tvTitle, tvTime, tvHint;
		@Override
		public void findViewById(View convertView) {
			ivPhoto = (ImageView) convertView.findViewById(R.id.iv_private_message_user_pic);
			tvUsername = (TextView) convertView.findViewById(R.id.tv_private_message_username);
			// tvTitle is mapped to the content view ID, and that view is where the notification
			// title is shown.
			tvTitle = (TextView) convertView.findViewById(R.id.tv_private_message_content);
			tvTime = (TextView) convertView.findViewById(R.id.tv_private_message_time);
			tvHint = (TextView) convertView.findViewById(R.id.tv_private_message_hint);
		}
	}
}
