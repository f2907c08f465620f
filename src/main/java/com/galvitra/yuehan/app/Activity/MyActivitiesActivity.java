/*
 * Hosts MyActivitiesFragment under an action bar whose title depends on the "extra_type" intent
 * extra, which onCreate reads and initActivity passes on unchanged in the fragment's arguments.
 */
package com.galvitra.yuehan.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.fragment.MyActivitiesFragment;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;

public class MyActivitiesActivity extends BaseActivity {
	private Intent mData;
	private int extraType = 0;
	private ActionBar mActionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mData = getIntent();
		if (mData != null) {
			// A missing extra gives 0. This must be read before initActivity runs, because the
			// title is chosen from it.
			extraType = mData.getIntExtra("extra_type", 0);
		}
		initActivity();
	}

	@Override
	protected void initActivity() {
		mActionBar = getNavigationLayout().getActionBar();
		// Any extraType other than 0 or EXTRA_TYPE_CHOOSE_ACTIVITIES leaves title at 0.
		int title = 0;
		if (extraType == 0) {
			title = R.string.yh_my_activities_txt;
		} else if (extraType == EXTRA_TYPE_CHOOSE_ACTIVITIES) {
			title = R.string.yh_copy_my_activities_txt;
		}
		mActionBar.setDisplayHomeAsTitle(title, Dimens.getInstance().toPixel(20F));
		Bundle bundle = new Bundle();
		bundle.putInt("extra_type", extraType);
		switchFragment(MyActivitiesFragment.class, bundle, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
	}
}
