/*
 * Shows MyGroupsFragment with the action bar turned off and copies the launching intent's
 * "extra_type" into the fragment's arguments.
 */
package com.galvitra.yuehan.app.activity;

import android.os.Bundle;

import com.galvitra.yuehan.app.fragment.MyGroupsFragment;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;

public class MyGroupsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity();
	}

	@Override
	protected void initActivity() {
		getNavigationLayout().setDisplayActionBarEnabled(false);
		// A missing extra gives 0. That value still goes into the bundle, so the fragment always
		// finds the key.
		int extraType = getIntent().getIntExtra("extra_type", 0);
		Bundle bundle = new Bundle();
		bundle.putInt("extra_type", extraType);
		switchFragment(MyGroupsFragment.class, bundle, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
	}

}
