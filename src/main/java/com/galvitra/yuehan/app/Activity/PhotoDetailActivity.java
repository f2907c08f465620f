/*
 * Opens the photo edit page. It sets the layout, reads the bitmap passed under the intent's "data"
 * extra, binds the scalable image view, and sets up an action bar with an up button and the
 * edit-photo title.
 */
package com.galvitra.yuehan.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.galvitra.yuehan.R;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.widget.view.QMScaleImageView;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;

/**
 * 照片编辑 ＜功能未完成＞
 */
public class PhotoDetailActivity extends BaseActivity{

    private QMScaleImageView mScaleImage;
    private Bitmap mExtraBmp;
    private Intent mData;
    private NavigationLayout mNavigationLayout;
    private ActionBar mActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        initActivity();
    }

    @Override
    protected void initActivity() {

        // The layout is set here, before findViewById, because onCreate does not set it.
        setContentView(R.layout.yh_photo_edit_layout);
        mData = getIntent();
        // getParcelableExtra returns null when the launching intent has no "data" extra, so the
        // bitmap can be null.
        mExtraBmp = mData.getParcelableExtra("data");
        mScaleImage = (QMScaleImageView) findViewById(R.id.scale_image);
        if(mExtraBmp != null){
        }

        mNavigationLayout = getNavigationLayout();
        mActionBar = mNavigationLayout.getActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayHomeAsTitle(R.string.yh_edit_photo_title, Dimens.getInstance().toPixel(20));
    }

}
