/*
 * Shows one user's photo album list. The user id from the ALBUM_USER_ID intent extra (0 if absent)
 * is kept in mUserId and passed under the same key to a PhotoAlbumListFragment. That fragment is
 * shown after a 20 dp action bar title is set.
 */
package com.galvitra.yuehan.app.activity;

import android.os.Bundle;

import com.galvitra.yuehan.app.fragment.PhotoAlbumListFragment;
import com.alvotro.quickmode.app.anim.TransitionAnimation;
import com.alvotro.quickmode.screen.ScreenHelper;

public class PhotoAlbumListActivity extends FragmentContainerActivity {

    public static final String ALBUM_USER_ID = "album_userId";
    public int mUserId = 0;

    @Override protected void setupContent() {

        mUserId = getIntent().getIntExtra(ALBUM_USER_ID, 0);
        getNavigationLayout().getActionBar()
                .setTitle("随拍列表", ScreenHelper.getInstance().dpToPx(20.0F));
        Bundle bundle = new Bundle();
        bundle.putInt(ALBUM_USER_ID, mUserId);
        switchFragment(PhotoAlbumListFragment.class, bundle, TransitionAnimation.Direction.LEFT_TO_RIGHT.toSlideDirection());
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent();
    }

}
