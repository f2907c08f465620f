/*
 * Shows a screen titled 场馆 whose content is a SearchUserFragment opened with search type 4,
 * switched in with a left-to-right transition.
 */
package com.galvitra.yuehan.app.activity;

import android.os.Bundle;

import com.galvitra.yuehan.app.fragment.SearchUserFragment;
import com.alvotro.quickmode.app.anim.Transition;
import com.alvotro.quickmode.display.DisplayHelper;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;

public class VenuesActivity2 extends BaseActivity {

    @Override
    protected void initActivity() {
        ActionBar actionBar = getNavigationLayout().getActionBar();
        actionBar.setTitle("场馆", DisplayHelper.getInstance().scale(20.0f));
        Bundle args = new Bundle();
        // The fragment gets 4 under the search_uc_type key; onCreate sets no content view of its
        // own before this switch.
        args.putInt("search_uc_type", 4);
        switchFragment(SearchUserFragment.class, args, Transition.Type.LEFT_TO_RIGHT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }
}
