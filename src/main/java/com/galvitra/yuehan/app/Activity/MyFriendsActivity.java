/*
 * Shows UserFriendsFragment with the navigation layout's action bar turned off and no fragment
 * arguments.
 */
package com.galvitra.yuehan.app.activity;

import android.os.Bundle;

import com.galvitra.yuehan.app.fragment.UserFriendsFragment;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;

public class MyFriendsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity();
	}

	@Override
	protected void initActivity() {
		// Turns off the action bar before the fragment is switched in.
		getNavigationLayout().setDisplayActionBarEnabled(false);
		switchFragment(UserFriendsFragment.class, null, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
	}

}
