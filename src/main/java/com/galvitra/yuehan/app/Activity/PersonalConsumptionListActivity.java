/*
 * Shows the personal consumption list. It sets the action bar title and switches in
 * PersonalConsumptionListFragment with a left-to-right slide; the page body comes from that
 * fragment.
 */
package com.galvitra.yuehan.app.activity;

import android.os.Bundle;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.fragment.PersonalConsumptionListFragment;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;

/**
 * <pre>
 *     desc   :个人消费列表页面
 * </pre>
 */
public class PersonalConsumptionListActivity extends BaseActivity {

    private ActionBar mActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    @Override
    protected void initActivity() {
        mActionBar = getNavigationLayout().getActionBar();
        mActionBar.setDisplayHomeAsTitle(R.string.yh_personal_consumption_list_title, Dimens.getInstance().toPixel(20));
        // Null is passed as the fragment's arguments, so the fragment gets no extra input from
        // this activity.
        switchFragment(PersonalConsumptionListFragment.class, null, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
    }
}
