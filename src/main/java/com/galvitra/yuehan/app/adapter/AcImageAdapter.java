/*
 * Binds each image URL to a row picture that fills the width, is cropped to fill, and is sized to
 * a fixed 3:4 portrait ratio.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvotro.quickmode.device.Dimens;
import com.galvitra.yuehan.R;

import java.util.List;

public class AcImageAdapter extends CommonAdapter<String> {

	public AcImageAdapter(Context context, List<String> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder holder, final String item, int position) {
		ImageView ivPic = holder.getView(R.id.iv_item_item_pic);
		int width = Dimens.getInstance().getScreenWidth()
				- Dimens.getInstance().toPixel(20) * 2;
		// Example: a 1080-pixel screen where toPixel(20) is 60 gives width 960 and height 1280,
		// while the layout width itself stays MATCH_PARENT.
		int height = width * 4 / 3;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		ivPic.setLayoutParams(lp);
		ivPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageLoader.displayImage(item, ivPic, options);
	}
}
