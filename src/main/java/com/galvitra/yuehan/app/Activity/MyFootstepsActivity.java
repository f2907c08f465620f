/*
 * Shows MyFootstepsFragment under an action bar that carries the footsteps title, centred
 * horizontally, and passes no fragment arguments.
 */
package com.galvitra.yuehan.app.activity;

import android.os.Bundle;
import android.view.Gravity;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.fragment.MyFootstepsFragment;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;

public class MyFootstepsActivity extends BaseActivity {
	private ActionBar mActionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity();
	}

	@Override
	protected void initActivity() {
		mActionBar = getNavigationLayout().getActionBar();
		mActionBar.setDisplayHomeAsTitle(R.string.yh_my_footsteps_txt, Dimens.getInstance().toPixel(20F));
		// Centres the action bar's CENTER module horizontally, where the title set above is shown.
		mActionBar.setActionBarGravity(Gravity.CENTER_HORIZONTAL, ActionBar.Module.CENTER);
		// Null arguments mean the fragment receives no bundle at all.
		switchFragment(MyFootstepsFragment.class, null, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
	}
}
