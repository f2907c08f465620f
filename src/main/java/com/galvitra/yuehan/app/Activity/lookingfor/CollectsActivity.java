/*
 * Shows the user's collections on three tabs: venues, activities and groups. Each tab opens its
 * list fragment with a bundle key that selects collection mode: "collect_venue" 4,
 * "collect_activities" 2, "collect_group" 3. The labels come from getRadioTexts and are wired up
 * by the base class.
 */
package com.galvitra.yuehan.app.activity.lookingfor;

import android.os.Bundle;

import com.galvitra.yuehan.app.fragment.ActivitiesListFragment2;
import com.galvitra.yuehan.app.fragment.RecommendGroupsFragment;
import com.galvitra.yuehan.app.fragment.RecommendVenuesFragment;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.widget.view.navigation.bar.TabBar;

public class CollectsActivity extends LookingForActivityImp {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }
    @Override
    public void onTabBarSelectGroupItemClick(TabBar.TabBarSelectGroup resetActionBarSelectGroup,
                                             int checkedId) {
        // Each case builds a new bundle with a single key, so a fragment sees only its own
        // collection code and none of the codes meant for the other tabs.
        switch (checkedId) {
        case 0:
            Bundle bundle = new Bundle();
            bundle.putInt("collect_venue", 4);
            switchFragment(RecommendVenuesFragment.class, bundle,
                    SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
            break;
        case 1:
            Bundle bundle0 = new Bundle();
            bundle0.putInt("collect_activities", 2);
            switchFragment(ActivitiesListFragment2.class,bundle0, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
            break;
        case 2:
            Bundle bundle1 = new Bundle();
            bundle1.putInt("collect_group", 3);
            switchFragment(RecommendGroupsFragment.class, bundle1,
                    SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
            break;
        }

    }

    @Override
    public String[] getRadioTexts() {
        // The label order has to match the switch above: index 0 is venues, 1 activities, 2
        // groups.
        return new String[] {"收藏场馆","收藏活动","收藏群组"};
    }
}
