/*
 * Opens a full-screen list of activities: it hides the navigation action bar and shows the
 * activities list fragment, passing -1 under "collect_activities" so the fragment does not get one
 * of the positive collection codes the sibling screens use.
 */
package com.galvitra.yuehan.app.activity.lookingfor;

import android.os.Bundle;

import com.galvitra.yuehan.app.activity.BaseActivity;
import com.galvitra.yuehan.app.fragment.ActivitiesListFragment2;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;

public class ActivitiesActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    @Override
    protected void initActivity() {
        getNavigationLayout().setDisplayActionBarEnabled(false);
        Bundle bundle = new Bundle();
        bundle.putInt("collect_activities", -1);
        switchFragment(ActivitiesListFragment2.class,bundle, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
    }

}
