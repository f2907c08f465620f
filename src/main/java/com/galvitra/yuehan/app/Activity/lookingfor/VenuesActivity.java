/*
 * Venue screen with two tabs, recommended and nearby venues, that swap the matching fragment into
 * view when a tab is checked.
 */
package com.galvitra.yuehan.app.activity.lookingfor;

import android.os.Bundle;

import com.galvitra.yuehan.app.fragment.NearbyVenuesFragment;
import com.galvitra.yuehan.app.fragment.RecommendVenuesFragment;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.widget.view.navigation.bar.TabBar;

public class VenuesActivity extends LookingForActivityImp {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity();
	}

	@Override
	public void onTabBarSelectGroupItemClick(
			TabBar.TabBarSelectGroup resetActionBarSelectGroup, int checkedId) {
		switch (checkedId) {
		case 0: // 推荐场馆
			Bundle bundle = new Bundle();
			// Sends the same "collect_activities" -1 marker used for the plain activities list,
			// not a "collect_venue" code.
			bundle.putInt("collect_activities", -1);
			switchFragment(RecommendVenuesFragment.class,bundle,SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
			break;
		case 1: // 附近场馆
			// Opens the nearby fragment with a null bundle, so that fragment gets no arguments
			// from this screen.
			switchFragment(NearbyVenuesFragment.class,null,
					SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);
			break;
		}
	}

	@Override
	public String[] getRadioTexts() {
		return new String[]{"推荐场馆", "附近场馆"};
	}

}
