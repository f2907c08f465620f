/*
 * Opens the group search screen. Once the base activity is created, it sets a 20 dp action bar
 * title and shows SearchUserFragment, with the search type in its arguments, sliding in left to
 * right.
 */
package com.galvitra.yuehan.app.activity;

import android.os.Bundle;

import com.galvitra.yuehan.app.fragment.SearchUserFragment;
import com.alvotro.quickmode.app.anim.TransitionAnimation;
import com.alvotro.quickmode.screen.ScreenHelper;

public class AllGroupsActivity extends FragmentContainerActivity {

    @Override protected void setupContent() {

        getNavigationLayout().getActionBar()
                .setTitle("群组", ScreenHelper.getInstance().dpToPx(20.0F));
        Bundle bundle = new Bundle();
        // 2 selects the group search
        bundle.putInt("search_uc_type", 2);
        switchFragment(SearchUserFragment.class, bundle, TransitionAnimation.Direction.LEFT_TO_RIGHT);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent();
    }

}
