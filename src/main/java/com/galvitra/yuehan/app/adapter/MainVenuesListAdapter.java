/*
 * Binds each MainVenue to a row with its name, address, phone, distance and logo. The logo loads
 * asynchronously. When it arrives, a listener scales and crops it to a size set by dimension
 * resources, puts it on the view and plays the view's completion animation. The venue's activity
 * type is also looked up as a Sport through YHanHelper.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.app.pojo.response.MainVenue;
import com.galvitra.yuehan.app.pojo.response.Sport;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.image.ImageProcessor;
import com.alvotro.quickmode.widget.view.QMImageView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * @Desc 运动场馆列表适配器
 * 
 */

public class MainVenuesListAdapter extends BasicListViewAdapter<MainVenue> {

	public MainVenuesListAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public BasicViewHolder onLoadHolder() {
		return new ViewHolder();
	}

	@Override
	public void onLoadInflaterData(View convertView, BasicViewHolder holder,
			MainVenue data, int position) {
		// The holder is final so the image-load callback can still reach the logo view after this
		// method returns.
		final ViewHolder viewHolder = (ViewHolder) holder;
		// 封装数据
        String title = data.getName();
		String logo = data.getLogoURL();
        final String address = data.getAddr();
        final String telephonyNum = data.getTelephone();
        String venuesPrice = String.valueOf(data.getPrice());
        
        int typeID = data.getActiType();
        String plusType = String.valueOf(data.getType());

        Sport sport = YHanHelper.getSport(typeID);
        
        String kind = CommonUtils.isEmpty(sport) ? "" : sport.getName();
        // An empty name clears the title view.
        if (!CommonUtils.isEmpty(title)) {
        	viewHolder.mMrvTitle.setText(title);
        } else {
        	viewHolder.mMrvTitle.setText("");
        }
        viewHolder.mMrvAddress.setText(address);
        // An empty phone number shows "暂无" instead.
        viewHolder.mMrvTelephonyNumber.setText(CommonUtils.isEmpty(telephonyNum) ? "暂无":telephonyNum);
        // The distance is divided by 1000.0 before formatting, so 1200 shows as 1.2.
        double distance = data.getDistance() / 1000.0;
        viewHolder.mMrvDistance.setText(getContext().getString(R.string.yh_distance_txt, distance));
        
        // The callback replaces the loaded image with a scaled copy that uses CROP scaling.
        viewHolder.mMrvVenueLogo.setFromURLImage(logo, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// getDimension returns pixel sizes as floats, and the casts truncate
							// them to int width and height.
							int widht = (int) getContext().getResources().getDimension(
									R.dimen.dimens_xxdpi_112dp);
							int height = (int) getContext().getResources().getDimension(
									R.dimen.dimens_xxdpi_80dp);
							Bitmap scaleBitmap = ImageProcessor.ScalingUtils.createScaledBitmap(loadedImage, widht,
							        height, ImageProcessor.ScalingUtils.ScalingLogic.CROP);
							
							viewHolder.mMrvVenueLogo.setImageBitmap(scaleBitmap);
							viewHolder.mMrvVenueLogo.showCompleteAnimation();
						}
					});
	}

	/**
	 * Caches the logo and the four text views. findViewById fills them once per inflated row.
	 */
	public class ViewHolder extends BasicViewHolder {

		public TextView mMrvTitle;
		public TextView mMrvAddress;
		public TextView mMrvTelephonyNumber;
		public TextView mMrvDistance;
		public QMImageView mMrvVenueLogo;

		@Override
		public void findViewById(View convertView) {
			mMrvVenueLogo = (QMImageView) convertView.findViewById(R.id.mrv_venue_logo);
			mMrvTitle = (TextView) convertView.findViewById(R.id.mrv_title);
			mMrvAddress = (TextView) convertView.findViewById(R.id.mrv_address);
			mMrvTelephonyNumber = (TextView) convertView.findViewById(R.id.mrv_telephony_number);
			mMrvDistance = (TextView) convertView.findViewById(R.id.mrv_distance);
		}
	}

}
