/*
 * Binds each MainActivities record to a row that uses the same view ids as the plain activities
 * list. This row also shows the distance, and it shows the price as plain formatted text. It fills
 * title, sponsor, status label, price, address, start time, sport icon, applicant count with
 * limit, and distance. The holder's findViewById caches the views once per inflated row.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.MainActivities;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.widget.view.QMImageView;

/**
 * @Desc 热门活动适配器
 * 
 */

public class MainActivitiesListAdapter extends BasicListViewAdapter<MainActivities> {

	public MainActivitiesListAdapter(Context context,int resource) {
		super(context,resource);
	}

	@Override
	public BasicViewHolder onLoadHolder() {
		return new ViewHolder();
	}

	@Override
	public void onLoadInflaterData(View convertView, BasicViewHolder holder,MainActivities data, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		// 封装数据
		MainActivities actives = data;
		
		String title = actives.getTitle();
		
		viewHolder.mMacTitle.setText(title);
		viewHolder.mMacSponsor.setText(actives.getUName());
		int status = actives.getStatus();
		// These are the same status codes as the plain activities list. Unknown codes clear the
		// text.
		switch (status) {
		case 1:
			viewHolder.mMacStatus.setText("报名中");
			break;
		case 2:
			viewHolder.mMacStatus.setText("已取消");
			break;
		case 3:
			viewHolder.mMacStatus.setText("进行中");
			break;
		case 4:
			viewHolder.mMacStatus.setText("已结束");
			break;
		case 9:
			viewHolder.mMacStatus.setText("已结算");
			break;
		default:
			viewHolder.mMacStatus.setText("");
			break;
		}
		
		// The cast to int drops any fraction, so 25.8 becomes 25. Here there is no red span and no
		// free-of-charge text.
		int price = (int) actives.getPrice();
		viewHolder.mMacPrice.setText(getContext().getString(R.string.yh_ac_price_txt, price));
        
		viewHolder.mMacAddress.setText(actives.getAddr());

		// The start time goes through Long.valueOf and uses the same date, weekday and time
		// pattern as the plain list.
		String startTime = CommonUtils.dateFormat("yyyy-MM-dd E HH:mm",
				Long.valueOf(actives.getStartTime()));

		viewHolder.mMacDate.setText(startTime);
		viewHolder.mMacSportIcon
				.setFromURLImage((actives.getSTIcon()));

		int limitNum = actives.getUserlimit();
		viewHolder.mMacApplyNumber.setText(String.valueOf(actives.getApplyCount()));

		String plusUplimit;
		// A limit of 0 shows the no-limit string. Otherwise the limit is shown as "/N" beside the
		// applicant count, so 8 and 30 read "8" and "/30".
		if (limitNum != 0) {
			plusUplimit = "/" + String.valueOf(limitNum);
		} else {
			plusUplimit = getContext().getString(R.string.yh_order_none_txt);
		}
		
		viewHolder.mMacLimit.setText(plusUplimit);
		// getDistance() is divided by 1000.0 before it is formatted into yh_distance_txt, so 2500
		// becomes 2.5.
		double distance = data.getDistance() / 1000.0;
        viewHolder.mMacDistance.setText(getContext().getString(R.string.yh_distance_txt, distance));
	}

	public class ViewHolder extends BasicViewHolder {

		public TextView mMacPrice;

		public TextView mMacTitle;
		public TextView mMacSponsor;
		public TextView mMacStatus;
		public TextView mMacAddress;
		public TextView mMacDate;
		public QMImageView mMacSportIcon;
		public TextView mMacApplyNumber;
		public TextView mMacLimit;
		public TextView mMacDistance;

		/**
		 * Must run on the inflated row before onLoadInflaterData reads any of these fields.
		 */
		@Override
		public void findViewById(View convertView) {
			mMacTitle = (TextView) convertView.findViewById(R.id.mac_title);
			mMacSponsor = (TextView) convertView.findViewById(R.id.mac_sponsor);
			mMacStatus = (TextView) convertView.findViewById(R.id.mac_status);
			mMacPrice = (TextView) convertView.findViewById(R.id.mac_price);

			mMacAddress = (TextView) convertView.findViewById(R.id.mac_address);
			mMacDate = (TextView) convertView.findViewById(R.id.mac_date);

			mMacSportIcon = (QMImageView) convertView.findViewById(R.id.mac_sport_icon);

			mMacApplyNumber = (TextView) convertView.findViewById(R.id.mac_apply_number);

			mMacLimit = (TextView) convertView.findViewById(R.id.mac_limit);
			mMacDistance = (TextView) convertView.findViewById(R.id.mac_distance);

		}
	}

}
