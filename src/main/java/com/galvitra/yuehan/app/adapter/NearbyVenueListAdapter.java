/*
 * Fills one list row per Venue with its name, address, phone number, distance and logo.
 * onLoadHolder gives the base adapter a ViewHolder that caches the row views, and
 * onLoadInflaterData binds a Venue to them. The logo arrives asynchronously, and once loaded it is
 * cropped to a fixed size before it is shown.
 */
package com.galvitra.yuehan.app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.response.Venue;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.image.ImageProcessor;
import com.alvotro.quickmode.widget.view.QMImageView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class NearbyVenueListAdapter extends BasicListViewAdapter<Venue> {

    public NearbyVenueListAdapter(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public BasicViewHolder onLoadHolder() {
        return new ViewHolder();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onLoadInflaterData(View converView, BasicViewHolder basicViewHolder, Venue data, int whichPosition) {
        ViewHolder viewHolder = (ViewHolder) basicViewHolder;
        // title
        String title = data.getName();
        // logo
        String logo = data.getLogoURL();
        // 地址
        String address = data.getAddr();
        // 电话
        String telephonyNum = data.getTelephone();
        // 价格
        data.getPrice();
        // ID
        data.getATID();
        // Name
        data.getATName();


        // An empty or missing name writes an empty string instead of leaving the view's previous
        // text.
        if (!CommonUtils.isEmpty(title)) {
            viewHolder.mMrvTitle.setText(title);
        } else {
            viewHolder.mMrvTitle.setText("");
        }
        viewHolder.mMrvAddress.setText(address);
        // A missing phone number shows 暂无 ("none yet").
        viewHolder.mMrvTelephonyNumber.setText(CommonUtils.isEmpty(telephonyNum) ? "暂无" : telephonyNum);
        // getKM is divided by 1000.0 before it is put into the distance format string, so a value
        // of 2500 is passed as 2.5.
        double distance = data.getKM() / 1000.0;
        viewHolder.mMrvDistance.setText(getContext().getString(R.string.yh_distance_txt, distance));
        // When the image loader finishes, the loaded bitmap is scaled with crop logic to the width
        // and height dimension resources. The result then replaces the view's image and the
        // completion animation runs.
        viewHolder.mMrvVenueLogo.setFromURLImage(logo, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // getDimension returns pixels as a float; the cast to int drops any fraction.
                int width = (int) getContext().getResources().getDimension(R.dimen.dimens_xxdpi_112dp);
                int height = (int) getContext().getResources().getDimension(R.dimen.dimens_xxdpi_80dp);
                Bitmap bitmap = ImageProcessor.ScalingUtils.createScaledBitmap(loadedImage, width, height,
                        ImageProcessor.ScalingUtils.ScalingLogic.CROP);
                viewHolder.mMrvVenueLogo.setImageBitmap(bitmap);
                viewHolder.mMrvVenueLogo.showCompleteAnimation();
            }
        });
    }

    /**
     * Caches the logo, title, address, phone and distance views of one row, looked up by id.
     */
    class ViewHolder extends BasicViewHolder {
        public QMImageView mMrvVenueLogo;
        public TextView mMrvTitle;
        public TextView mMrvAddress;
        public TextView mMrvTelephonyNumber;
        public TextView mMrvDistance;

        @Override
        public void findViewById(View converView) {
            mMrvVenueLogo = (QMImageView) converView.findViewById(R.id.mrv_venue_logo);
            mMrvTitle = (TextView) converView.findViewById(R.id.mrv_title);
            mMrvAddress = (TextView) converView.findViewById(R.id.mrv_address);
            mMrvTelephonyNumber = (TextView) converView.findViewById(R.id.mrv_telephony_number);
            mMrvDistance = (TextView) converView.findViewById(R.id.mrv_distance);
        }
    }
}
