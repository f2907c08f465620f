/*
 * Search results for one interest, shown as two tabs: recommended partners and recommended
 * activities. The sport id from the launching intent is put into one bundle that both tabs'
 * fragments receive.
 */
package com.galvitra.yuehan.app.activity.lookingfor;

import android.content.Intent;
import android.os.Bundle;

import com.galvitra.yuehan.app.fragment.ActivitiesListFragment;
import com.galvitra.yuehan.app.fragment.RecommendPartnersFragment;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.widget.view.navigation.bar.TabBar;

/**
 * 兴趣关键字搜索活动
 */
public class InterestSearchActivity extends LookingForActivityImp {

	private Intent mData;
	private int mSportID;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mData = getIntent();
		if (null != mData) {
			// Becomes -1 when the extra is missing; if getIntent returns null the field keeps its
			// default of 0.
			mSportID = mData.getIntExtra("sport_id", -1);
		}
		initActivity();
	}
	@Override
	public void onTabBarSelectGroupItemClick(
			TabBar.TabBarSelectGroup resetActionBarSelectGroup, int checkedId) {
		// Built fresh on every tab change, so each fragment gets a new bundle that holds only
		// "sport_id".
		Bundle bundle = new Bundle();
		bundle.putInt("sport_id", mSportID);
		switch (checkedId) {
			case 0:
				// 推荐伙伴
				switchFragment(RecommendPartnersFragment.class, bundle,SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
				break;
			case 1:
				// 推荐活动
				switchFragment(ActivitiesListFragment.class, bundle,SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);
				break;
		}
	}

	@Override
	public String[] getRadioTexts() {
		return new String[]{"推荐伙伴", "推荐活动"};
	}
}
