/*
 * Binds each Activities record to one list row. onLoadHolder supplies a ViewHolder, and its
 * findViewById looks up the row's views once. onLoadInflaterData then fills those views from the
 * record on each bind: title, sponsor, status label, price, address, start time, sport icon,
 * applicant count and limit. In this list the distance view is hidden on every bind.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.Activities;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.widget.view.QMImageView;

/**
 * @Desc 活动适配器
 * 
 */

public class ActivitiesListAdapter extends BasicListViewAdapter<Activities> {

	public ActivitiesListAdapter(Context context,int resource) {
		super(context,resource);
	}

	@Override
	public BasicViewHolder onLoadHolder() {
		return new ViewHolder();
	}

	/**
	 * Rows are recycled, so each view is set on every call, with blank or fallback text where data
	 * is missing. This keeps values from the row's previous record from showing through.
	 */
	@Override
	public void onLoadInflaterData(View convertView, BasicViewHolder holder,Activities data, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		// 封装数据
		final Activities actives = data;
		
		String title = actives.getTitle();
		
		viewHolder.mMacTitle.setText(title);
		viewHolder.mMacSponsor.setText(actives.getMName());
		int status = actives.getStatus();
		// Status codes 1–4 and 9 each have a label. Any other value clears the status text.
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
		
		
		String price = String.valueOf(actives.getPrice());
        String freeCharge = getContext().getString(R.string.yh_free_of_charge_txt);
        
        String priceTxt = getContext().getString(R.string.yh_ac_price_txt, price);
        // The red span starts at index 1 of the formatted price text and covers one character per
        // byte of the price string. For "25" that is indices 1 to 3.
        int priceStart = 1;
        int priceEnd = priceStart + price.getBytes().length;
        
        final SpannableString string = new SpannableString(
        		priceTxt);
        ForegroundColorSpan priceForeground = new ForegroundColorSpan(getContext().getResources().getColor(
                R.color.project_red));
        string.setSpan(priceForeground, priceStart, priceEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        
		// A price of "0" or an empty price shows the free-of-charge string; any other price shows
		// the red-spanned text.
		viewHolder.mMacPrice.setText(price
                .equals("0") || CommonUtils.isEmpty(price) ? freeCharge
                : string);
        
		viewHolder.mMacAddress.setText(actives.getAddr());

		// The start time goes through Long.valueOf before formatting. The pattern gives the date,
		// the weekday and the hour and minute.
		String startTime = CommonUtils.dateFormat("yyyy-MM-dd E HH:mm",
				Long.valueOf(actives.getStartTime()));

		viewHolder.mMacDate.setText(startTime);
		viewHolder.mMacSportIcon
				.setFromURLImage((actives.getSTIcon()));

		int limitNum = actives.getUserlimit();
		viewHolder.mMacApplyNumber.setText(String.valueOf(actives.getApplyNum()));

		String plusUplimit;
		// A limit of 0 shows the no-limit string. Any other limit is shown as "/N" next to the
		// applicant count, so 5 applicants with a limit of 20 read "5" and "/20".
		if (limitNum != 0) {
			plusUplimit = "/" + String.valueOf(limitNum);
		} else {
			plusUplimit = getContext().getString(R.string.yh_order_none_txt);
		}
		
		viewHolder.mMacLimit.setText(plusUplimit);

        viewHolder.mMacDistance.setVisibility(View.GONE);
	}

	/**
	 * Caches the row's views. findViewById must run on the inflated row before onLoadInflaterData
	 * reads these fields, or they are null.
	 */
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
