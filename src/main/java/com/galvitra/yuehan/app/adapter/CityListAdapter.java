package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alvotro.quickmode.utils.common.CommonUtils;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.CityResult;

import java.util.List;

public class CityListAdapter extends CommonAdapter<CityResult.Data> {


	public CityListAdapter(Context context,
			List<CityResult.Data> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder holder, final CityResult.Data item, final int position) {
		TextView tvTitle = holder.getView(R.id.title);
		TextView tvName = holder.getView(R.id.cityName);
		// The list must have hot cities first and the rest ordered by pinyin. The first row of a
		// hot list gets the "热门城市" header. A letter header appears only where a non-hot city's
		// initial differs from that of the nearest non-hot row above it.
		if(position == 0 && item.getIsHot()){
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText("热门城市");
		} else {
			String current = CommonUtils.getFirstPinYinString(item.getName());
			String last = "";
			for (int i = position - 1; i >= 0; i--) {
				if (!getDatas().get(i).getIsHot()) {
					last = CommonUtils.getFirstPinYinString(getDatas().get(i).getName());
					break;
				}
			}
			if(!current.equals(last) && !item.getIsHot()) {//这是一个新的拼音
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText(current);
			}else{
				// Hiding is required here because rows are recycled and may still show an old
				// header.
				tvTitle.setVisibility(View.GONE);
			}
		}
		tvName.setText(item.getName());
	}

}
