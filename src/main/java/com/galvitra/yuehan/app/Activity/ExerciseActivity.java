/*
 * Shows the exercise screen: it turns on the action bar, sets the exercise title and, on creation,
 * switches to ActivitiesListFragment with no arguments, using a left-to-right slide.
 */
package com.galvitra.yuehan.app.activity;

import android.os.Bundle;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.fragment.ActivitiesListFragment;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;

/**
 * 锻炼界面
 */
public class ExerciseActivity extends BaseActivity {
    private NavigationLayout mNavigationLayout;
    private ActionBar mActionBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    @Override
    protected void initActivity() {
        mNavigationLayout = getNavigationLayout();
        // The action bar is turned on here so that getActionBar() below returns the bar that
        // receives the title.
        mNavigationLayout.setDisplayActionBarEnabled(true);
        mActionBar = mNavigationLayout.getActionBar();
        mActionBar.setDisplayHomeAsTitle(R.string.yh_exercise_title, Dimens.getInstance().toPixel(20.f));
        switchFragment(ActivitiesListFragment.class, null, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
    }
}
