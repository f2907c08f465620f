/*
 * Entry screen for finding like-minded people, with three tabs that show activities, groups and
 * partners. It fetches the navigation layout's bottom bar before building the tabs. On each tab
 * change it reads a "input_sport" Parcelable from the intent, but every fragment is then opened
 * with a new empty bundle.
 */
package com.galvitra.yuehan.app.activity.lookingfor;

import android.content.Intent;
import android.os.Bundle;

import com.galvitra.yuehan.app.fragment.ActivitiesListFragment;
import com.galvitra.yuehan.app.fragment.RecommendGroupsFragment;
import com.galvitra.yuehan.app.fragment.RecommendPartnersFragment;
import com.galvitra.yuehan.app.pojo.response.Sport;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.widget.view.navigation.bar.BottomBar;
import com.alvotro.quickmode.widget.view.navigation.bar.TabBar;

/**
 * 找同好入口
 *
 */
public class LikeMindedActivity extends LookingForActivityImp {

	private BottomBar mBottomBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fetched before initActivity, so the bottom bar reference is ready before the base class
		// builds the tab bar.
		mBottomBar = getNavigationLayout().getBottomBar();
		initActivity();
	}

	@Override
	public void onTabBarSelectGroupItemClick(
			TabBar.TabBarSelectGroup resetActionBarSelectGroup, int checkedId) {
		// Calls getIntent on every tab change, so a null intent would throw here on the first
		// selection.
		Intent intent = getIntent();
		Sport sport = intent.getParcelableExtra("input_sport");
		Bundle bundle = new Bundle();
		// The cases must follow the label order of getRadioTexts: 0 activities, 1 groups, 2
		// partners.
		switch (checkedId) {
		case 0:
			switchFragment(ActivitiesListFragment.class,bundle,SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
			break;
		case 1:
			switchFragment(RecommendGroupsFragment.class,bundle,SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
			break;
		case 2:
			switchFragment(RecommendPartnersFragment.class,bundle,SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
			break;
		}
	}

	@Override
	public String[] getRadioTexts() {
		return new String[]{"找活动", "找群组", "找伙伴"};
	}
}
