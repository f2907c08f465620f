/*
 * Shows a single ActivitiesFragment as this activity's content, with the action bar hidden and a
 * left-to-right transition.
 */
package com.galvitra.yuehan.app.activity.pageview;

import android.os.Bundle;

import com.galvitra.yuehan.app.activity.BaseActivity;
import com.galvitra.yuehan.app.fragment.ActivitiesFragment;
import com.alvotro.quickmode.app.transition.FragmentTransition;

public class ActivitiesActivity extends BaseActivity {
    @Override
    protected void initActivity() {
        getNavigationLayout().setDisplayActionBarEnabled(false);

        Bundle argument = new Bundle();
        // CollectsActivity sets this same key to 2 for its activities page; here it carries -1.
        argument.putInt("collect_activities", -1);
        switchFragment(ActivitiesFragment.class, argument, FragmentTransition.Direction.LEFT_TO_RIGHT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActivity();
    }
}
