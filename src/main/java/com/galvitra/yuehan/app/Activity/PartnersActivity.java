/*
 * Opens the user search screen in the same way as the group screen: a 20 dp action bar title, then
 * SearchUserFragment shown left to right. The only difference is the search type placed in the
 * fragment's arguments bundle.
 */
package com.galvitra.yuehan.app.activity;

import android.os.Bundle;

import com.galvitra.yuehan.app.fragment.SearchUserFragment;
import com.alvotro.quickmode.app.anim.TransitionAnimation;
import com.alvotro.quickmode.screen.ScreenHelper;

public class PartnersActivity extends FragmentContainerActivity {

    @Override protected void setupContent() {

        getNavigationLayout().getActionBar()
                .setTitle("运动伙伴", ScreenHelper.getInstance().dpToPx(20.0F));
        Bundle bundle = new Bundle();
        // 1 selects the user search
        bundle.putInt("search_uc_type", 1);
        switchFragment(SearchUserFragment.class, bundle, TransitionAnimation.Direction.LEFT_TO_RIGHT);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent();
    }
}
