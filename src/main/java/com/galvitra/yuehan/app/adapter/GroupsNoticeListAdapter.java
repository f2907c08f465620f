/*
 * Binds each ActivitiesNotice to a row that can be deleted. The row shows the title, the show time
 * as month-day hour:minute, a type icon and a status sentence built around the title. The delete
 * button passes the row's position to the listener that getOnDeleteListener returns at the moment
 * of the tap.
 */
package com.galvitra.yuehan.app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.ActivitiesNotice;
import com.handmark.pulltorefresh.library.extras.slide.OnDeleteListener;
import com.alvotro.quickmode.app.fragment.BasicDelListViewAdapter;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.utils.common.CommonUtils;

/**
 * @Desc 常规喊战群组通知
 * 
 */

public class GroupsNoticeListAdapter extends BasicDelListViewAdapter<ActivitiesNotice> {

	public GroupsNoticeListAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public BasicViewHolder onLoadHolder() {
		return new ViewHolder();
	}

	/**
	 * TargetApi(17) covers setCompoundDrawablesRelativeWithIntrinsicBounds, which was added in API
	 * level 17.
	 */
	@Override
	@TargetApi(17)
	public void onLoadInflaterData(View convertView, BasicViewHolder holder, ActivitiesNotice data,
			final int position) {
		ViewHolder viewHolder = (ViewHolder) holder;

		String title = data.getTitle();
		String dateString = CommonUtils.dateFormat("MM-dd HH:mm", Long.valueOf(data.getShowTime()));
		// getLX() must not be null, because equals is called on it below.
		String lx = data.getLX();
		int status = data.getStatus();

		viewHolder.mGnTitle.setText(title);
		viewHolder.mGnDate.setText(dateString);

        // "Team" puts the group icon after the title, and "GR" puts the personal icon there.
        if (lx.equals("Team")) {
            viewHolder.mGnTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, R.mipmap.yh_icon_notice_group, 0);
        } else if (lx.equals("GR")) {
            viewHolder.mGnTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, R.mipmap.yh_icon_notice_personal, 0);
        }

		// Status 0 shows the bare title. Statuses 1 to 3 wrap the title in quotes inside a
		// signed-up, cancelled or removed-by-admin sentence.
		switch (status) {
		case 0:

			viewHolder.mGnStatus.setText("" + title);
			break;
		case 1:

			viewHolder.mGnStatus.setText("您已报名'" + title + "'活动");
			break;
		case 2:
			viewHolder.mGnStatus.setText("您已取消报名'" + title + "'活动");
			break;
		case 3:
			viewHolder.mGnStatus.setText("您已被管理员踢出'" + title + "'活动");
			break;
		}
		
		
		viewHolder.mDeleteAction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is read when the button is tapped, not when the row is bound. A
				// listener set after binding still gets the tap, and with none set the tap does
				// nothing.
				OnDeleteListener deleteListener = getOnDeleteListener();
				if(deleteListener == null){
					return;
				}
				deleteListener.onDelete(position);
			}
		});
	}

	static class ViewHolder extends BasicViewHolder {

		public TextView mGnTitle;
		public TextView mGnDate; // 时间
		public TextView mGnStatus;
		
		public Button mDeleteAction;

		@Override
		public void findViewById(View convertView) {
			mGnTitle = (TextView) convertView.findViewById(R.id.gn_title);
			mGnDate = (TextView) convertView.findViewById(R.id.gn_date);
			mGnStatus = (TextView) convertView.findViewById(R.id.gn_status);
			mDeleteAction = (Button) convertView.findViewById(R.id.delete_action);
		}
	}
}
