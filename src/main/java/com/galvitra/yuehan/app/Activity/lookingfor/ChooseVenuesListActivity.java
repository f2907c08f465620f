/*
 * Tabbed screen for picking a venue while setting up an activity. onCreate reads the chosen sport
 * and city from the launching intent and keeps their ids before building the tabs. Each tab then
 * shows a venue list (all, nearby or followed) with the same choose-venue type, sport id and city
 * id, so the result is filtered the same way whichever tab is used.
 */
package com.galvitra.yuehan.app.activity.lookingfor;

import android.content.Intent;
import android.os.Bundle;

import com.galvitra.yuehan.app.fragment.ChooseVenueFragment;
import com.galvitra.yuehan.app.fragment.NearbyVenuesFragment;
import com.galvitra.yuehan.app.fragment.RecommendVenuesFragment;
import com.galvitra.yuehan.app.pojo.response.City;
import com.galvitra.yuehan.app.pojo.response.Sport;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.widget.view.navigation.bar.TabBar;

/**
 * 选择活动页面场馆列表页面
 *
 */
public class ChooseVenuesListActivity extends LookingForActivityImp {

	/**
	 * Both ids stay 0 when the intent carries no sport or city, and 0 is then sent on to the
	 * fragments unchanged.
	 */
	private int mCityId = 0;
	private int mSportId = 0;
	private City mCity;
	private Sport mSport;
	private Intent mData;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The sport is read as a Parcelable and the city as a Serializable, so callers must put
		// them in with the matching putExtra overloads.
		mData = getIntent();
		if (null != mData) {
			mSport = mData.getParcelableExtra("sport");
			mCity = (City) mData.getSerializableExtra("extra_city");
			if (null != mSport) {
				mSportId = mSport.getId();
			}
			if (null != mCity) {
				mCityId = mCity.getId();
			}
		}
		// Runs after the ids are filled in, because the tab bar built here routes clicks to the
		// handler below, which reads mSportId and mCityId.
		initActivity();
	}

	@Override
	public void onTabBarSelectGroupItemClick(
			TabBar.TabBarSelectGroup resetActionBarSelectGroup, int checkedId) {
		// checkedId is the radio id given by the adapter's builders, and the cases expect 0, 1 and
		// 2 in the order of getRadioTexts; any other id leaves the shown fragment as it is.
		switch (checkedId) {
			case 0:

				Bundle bundle = new Bundle();
				bundle.putInt("extra_type", EXTRA_TYPE_CHOOSE_VENUE);
				bundle.putInt("sport_id", mSportId);
				bundle.putInt("extra_city_id", mCityId);
				switchFragment(ChooseVenueFragment.class, bundle,
						SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
				break;
			case 1:
				Bundle n_bundle = new Bundle();
				n_bundle.putInt("extra_type", EXTRA_TYPE_CHOOSE_VENUE);
				n_bundle.putInt("sport_id", mSportId);
				n_bundle.putInt("extra_city_id", mCityId);
				switchFragment(NearbyVenuesFragment.class, n_bundle,
						SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
				break;
			case 2:
				Bundle bundle_r = new Bundle();
				// Only the followed-venues tab adds "collect_venue" = 4; the other two tabs send
				// the same three keys without it.
				bundle_r.putInt("collect_venue", 4);
				bundle_r.putInt("extra_type", EXTRA_TYPE_CHOOSE_VENUE);
				bundle_r.putInt("sport_id", mSportId);
				bundle_r.putInt("extra_city_id", mCityId);
				switchFragment(RecommendVenuesFragment.class, bundle_r,
						SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
				break;
		}
	}

	@Override
	public String[] getRadioTexts() {
		return new String[]{"所有场馆", "附近场馆", "关注场馆"};
	}
}
