/*
 * Shows a user's QR code page. Intent extras supply the QR image URL, the avatar URL, the name and
 * an integer that picks the gender icon. initActivity looks views up by id, so setContentView must
 * inflate the layout first. Only the QR image load drives the progress bar, through the image
 * loader's listener callbacks.
 */
package com.galvitra.yuehan.app.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.widget.view.QMImageView;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class MyQRCodeActivity extends BaseActivity {

	private QMImageView mQRCodeImage, mQRUserHeader;
	private Intent intent;
	private TextView mQRUserName;
	private ActionBar mActionBar;
	private NavigationLayout mNavigationLayout;
	private ProgressBar mQRCodeProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initActivity runs, or its findViewById calls return null.
		setContentView(R.layout.yh_qr_code_detail_activity);
		initActivity();
	}

	/**
	 * API 17 is where setCompoundDrawablesRelativeWithIntrinsicBounds was added.
	 */
	@TargetApi(17)
	@Override
	protected void initActivity() {
		mNavigationLayout = getNavigationLayout();
		mActionBar = mNavigationLayout.getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayHomeAsTitle(R.string.yh_qr_code_page_title, Dimens.getInstance().toPixel(20F));

		intent = getIntent();
		String mQRCodeAddress = intent.getStringExtra("qr_code");
		String mQRCodeHeader = intent.getStringExtra("qr_code_user_header");
		String mQRCodeName = intent.getStringExtra("qr_code_user_name");
		// A missing sex extra gives 0.
		int sex = intent.getIntExtra("qr_code_user_sex", 0);

		mQRCodeImage = (QMImageView) findViewById(R.id.qr_code);
		mQRUserHeader = (QMImageView) findViewById(R.id.qr_code_header);
		mQRUserName = (TextView) findViewById(R.id.qr_code_name);
		mQRCodeProgress = (ProgressBar) findViewById(R.id.qr_code_progress);
		// Only 1 picks the male icon; 0, a missing extra or any other value shows the female icon
		// at the end side of the name.
		if (sex == 1) {
			mQRUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.yh_new_male, 0);
		} else {
			mQRUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.yh_new_female, 0);
		}
		// The progress bar appears when the QR image starts loading and is hidden once loading
		// completes, fails or is cancelled.
		mQRCodeImage.setFromURLImage(mQRCodeAddress, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				mQRCodeProgress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				mQRCodeProgress.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				mQRCodeProgress.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				mQRCodeProgress.setVisibility(View.GONE);
			}

		});
		// The avatar loads without a listener, so the progress bar reflects only the QR image.
		mQRUserHeader.setFromURLImage(mQRCodeHeader);
		mQRUserName.setText(mQRCodeName);
	}

}
