/*
 * Reuses the capture screen from CaptureActivity and only relabels it: after the superclass has
 * set up its views, the action bar from its navigation layout gets the scan title at a size of 20,
 * converted by Dimens.toPixel.
 */
package com.galvitra.yuehan.app.activity;

import android.os.Bundle;

import com.galvitra.yuehan.R;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.zxing.activity.CaptureActivity;

public class ScanQRCodeActivity extends CaptureActivity {
	private NavigationLayout mNavigationLayout;
	private ActionBar mActionBar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNavigationLayout = getNavigationLayout();
		mActionBar = mNavigationLayout.getActionBar();
		mActionBar.setDisplayHomeAsTitle(R.string.yh_scan_qr_code_title,
				Dimens.getInstance().toPixel(20.0f));
	}
}
