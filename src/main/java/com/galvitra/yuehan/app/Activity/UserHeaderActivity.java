/*
 * Shows a user's avatar with the action bar hidden. The image URL arrives in the launching
 * intent's user_header extra and is loaded into a QMScaleImageView. When loading completes, the
 * bitmap is rescaled against the screen width and set back into the same view as a recycling
 * drawable, replacing what the loader displayed.
 */
package com.galvitra.yuehan.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.galvitra.yuehan.R;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.graphics.displayer.RecyclingBitmapDisplayer;
import com.alvotro.quickmode.utils.image.ImageProcessor;
import com.alvotro.quickmode.widget.view.QMScaleImageView;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * @function 该活动实现头像查看功能
 */
public class UserHeaderActivity extends BaseActivity {
    private NavigationLayout mNavigationLayout;
    private Intent mIntent;
    private String mUserHeaderURL;
    private QMScaleImageView mUserHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_header_layout);
        initActivity();
    }

    @Override
    protected void initActivity() {
        mNavigationLayout = getNavigationLayout();
        mNavigationLayout.setDisplayActionBarEnabled(false);
        mIntent = getIntent();
        if (mIntent != null) {
            // The URL stays null when the extra is missing, and that null is still passed to
            // setFromURLImage.
            mUserHeaderURL = mIntent.getStringExtra("user_header");
        }
        mUserHeader = (QMScaleImageView) findViewById(R.id.user_header);
        mUserHeader.setFromURLImage(mUserHeaderURL, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                // The bounds are the screen width by half of it; on a screen 1080 pixels wide, the
                // target is 1080 by 540 with ScalingLogic.FIT.
                int screenWidth = Dimens.getInstance().getScreenWidth();
                Bitmap scaleBitmap = ImageProcessor.ScalingUtils.createScaledBitmap(loadedImage,
                        screenWidth, screenWidth / 2, ImageProcessor.ScalingUtils.ScalingLogic.FIT);
                mUserHeader.setImageDrawable(new RecyclingBitmapDisplayer.RecyclingBitmapDrawable(getResources(),
                        scaleBitmap));
            }
        });
    }
}
