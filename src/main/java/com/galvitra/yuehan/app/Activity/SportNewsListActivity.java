/*
 * Shows the sports news list by hosting SportNewsListFragment under an action bar titled with the
 * news title string.
 */
package com.galvitra.yuehan.app.activity;

import android.os.Bundle;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.fragment.SportNewsListFragment;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;

public class SportNewsListActivity extends BaseActivity {
	private NavigationLayout mNavigationLayout;
	private ActionBar mActionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// There is no setContentView here; the screen's content comes from the fragment passed to
		// switchFragment.
		initActivity();
	}

	@Override
	protected void initActivity() {
		mNavigationLayout = getNavigationLayout();
		mNavigationLayout.setDisplayActionBarEnabled(true);
		mActionBar = mNavigationLayout.getActionBar();
		mActionBar.setDisplayHomeAsTitle(R.string.yh_sport_news_title,
				Dimens.getInstance().toPixel(20.0f));
		// The fragment gets no arguments (null) and enters sliding LEFT_TO_RIGHT.
		switchFragment(SportNewsListFragment.class, null, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
	}
}
