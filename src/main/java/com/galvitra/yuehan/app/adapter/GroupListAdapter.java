/*
 * Binds each NearbyGroup to a row with its logo, project, name and three member counts: total,
 * male and female. onLoadHolder supplies the holder, whose findViewById caches the six views.
 * onLoadInflaterData writes the record into them on each bind.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.NearbyGroup;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.widget.view.QMImageView;

/**
 * @Desc 群组列表适配器
 * 
 */

public class GroupListAdapter extends BasicListViewAdapter<NearbyGroup> {
	
	private boolean isMyGroup;
	
	public GroupListAdapter(Context context, int resource, boolean isMyGroup) {
		super(context, resource);
		this.isMyGroup = isMyGroup;
	}

	@Override
	public BasicViewHolder onLoadHolder() {
		return new ViewHolder();
	}

	/**
	 * The logo loads from the record's URL. Each count is turned into text with String.valueOf
	 * before it is set.
	 */
	@Override
	public void onLoadInflaterData(View convertView, BasicViewHolder holder,
			NearbyGroup data, int position) {

		ViewHolder viewHolder = (ViewHolder) holder;
		// 封装数据
		
		viewHolder.mLgLogo.setFromURLImage(data.getLogo());
		viewHolder.mLgProject.setText(data.getProject());
		viewHolder.mLgName.setText(data.getName());
		viewHolder.mLgTotalNumber.setText(String.valueOf(data.getFriends()));
		viewHolder.mLgMale.setText(String.valueOf(data.getBoys()));
		viewHolder.mLgFemale.setText(String.valueOf(data.getGirls()));
	}

	class ViewHolder extends BasicViewHolder {

		public QMImageView mLgLogo;
		public TextView mLgProject;
		public TextView mLgName;
		public TextView mLgTotalNumber;
		public TextView mLgMale;
		public TextView mLgFemale;

		/**
		 * Runs once per inflated row. The lg_male_num and lg_female_num views hold the male and
		 * female counts.
		 */
		@Override
		public void findViewById(View convertView) {
			mLgLogo = (QMImageView) convertView.findViewById(R.id.lg_logo);
			mLgProject = (TextView) convertView.findViewById(R.id.lg_project);
			mLgName = (TextView) convertView.findViewById(R.id.lg_name);
			mLgTotalNumber = (TextView) convertView
					.findViewById(R.id.lg_total_number);
			mLgMale = (TextView) convertView.findViewById(R.id.lg_male_num);
			mLgFemale = (TextView) convertView.findViewById(R.id.lg_female_num);
		}
	}
}
