/*
 * Hosts the home screen's sliding layout, with the user menu built once in onCreate and
 * MainFragment placed in front. Each onResume refreshes the menu header with the current user's
 * name and portrait, taken from YHanHelper or else from the login data saved in SharedPreferences.
 * Menu clicks open other screens through QModelHelper scenes and then slide the menu shut. Back
 * closes the menu before it falls through to the double-back exit.
 */
package com.galvitra.yuehan.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.impl.BasicSlidingFragmentActivity;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.app.activity.lookingfor.CollectsActivity;
import com.galvitra.yuehan.app.fragment.MainFragment;
import com.galvitra.yuehan.app.pojo.response.LoginUser;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.galvitra.yuehan.utils.photo.UniversalImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Home of the sliding-menu screens: MainFragment in front, the user's menu (activities, groups,
 * friends, footsteps, favourites, QR code, settings) behind it.
 */
public class MainActivity extends BasicSlidingFragmentActivity implements View.OnClickListener {

    /**
     * Request code MainFragment answers by reloading the user's name and portrait.
     */
    private static final int REQUEST_CODE_PERFECT_INFO = 141;

    /**
     * Set by initMenu during onCreate, which runs before the first onResume, so showUser never
     * sees these unset.
     */
    private ImageView mMenuHeader;
    private TextView mMenuName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainFragment brings its own action bar.
        setDisplayActionBar(false);
        // The menu layout must be attached before initMenu, because its findViewById calls look up
        // views that live in this layout.
        setBehindContentView(R.layout.yh_main_sliding_menu);
        initMenu();
        // Shows MainFragment as the front content, sliding in left to right.
        switchFragment(MainFragment.class, null, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
    }

    private void initMenu() {
        mMenuHeader = (ImageView) findViewById(R.id.iv_main_menu_header);
        mMenuName = (TextView) findViewById(R.id.tv_main_menu_name);
        findViewById(R.id.layout_main_menu_user).setOnClickListener(this);
        findViewById(R.id.tv_main_menu_activities).setOnClickListener(this);
        findViewById(R.id.tv_main_menu_groups).setOnClickListener(this);
        findViewById(R.id.tv_main_menu_friends).setOnClickListener(this);
        findViewById(R.id.tv_main_menu_footsteps).setOnClickListener(this);
        findViewById(R.id.tv_main_menu_collects).setOnClickListener(this);
        findViewById(R.id.tv_main_menu_qrcode).setOnClickListener(this);
        findViewById(R.id.tv_main_menu_setting).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so edits made on another screen, such as the
        // profile screen, appear in the menu.
        showUser();
    }

    /**
     * The signed-in user on top of the menu: the one YHanHelper holds, else the one saved at login.
     */
    private void showUser() {
        String name;
        String portrait;
        LoginUser user = YHanHelper.getUser();
        if (user != null) {
            name = user.getName();
            portrait = user.getPortrait();
        } else {
            // Used only when YHanHelper holds no user, for example when the helper's state has not
            // been filled yet.
            LoginUser.Data saved = SharedPreferences.getInstance().obtainLoginUser();
            name = saved.getName();
            portrait = saved.getPortrait();
        }
        // An empty name or portrait leaves the view as it was rather than clearing it, so a user
        // with portrait "" keeps the layout's default image.
        if (!TextUtils.isEmpty(name)) {
            mMenuName.setText(name);
        }
        if (!TextUtils.isEmpty(portrait)) {
            // The portrait string is passed as the image URI, and Universal Image Loader loads it
            // into the header asynchronously with the shared display options.
            ImageLoader.getInstance().displayImage(portrait, mMenuHeader,
                    UniversalImageLoaderHelper.getInstance().initDisplayImageLoaderOptions());
        }
    }

    @Override
    public void onClick(View v) {
        // An id that matches no case opens nothing, but the menu still closes below.
        switch (v.getId()) {
            case R.id.layout_main_menu_user:
                // This is the only entry started for a result, so the returning screen can answer
                // with REQUEST_CODE_PERFECT_INFO.
                QModelHelper.getActivityScenes(this, PerfectInformationActivity.class)
                        .sceneToForResult(REQUEST_CODE_PERFECT_INFO, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
                break;
            case R.id.tv_main_menu_activities:
                sceneTo(MyActivitiesActivity.class);
                break;
            case R.id.tv_main_menu_groups:
                sceneTo(MyGroupsActivity.class);
                break;
            case R.id.tv_main_menu_friends:
                sceneTo(MyFriendsActivity.class);
                break;
            case R.id.tv_main_menu_footsteps:
                sceneTo(MyFootstepsActivity.class);
                break;
            case R.id.tv_main_menu_collects:
                sceneTo(CollectsActivity.class);
                break;
            case R.id.tv_main_menu_qrcode:
                YHanHelper.getMyQRCode(this);
                break;
            case R.id.tv_main_menu_setting:
                // Settings returns here by starting this screen again, so this one closes.
                ActivityScenes settingScenes = QModelHelper.getActivityScenes(this, SettingActivity.class);
                settingScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, true);
                break;
        }
        // Runs after every handled click, so the content is showing, not the menu, when the user
        // comes back.
        getSlidingMenu().showContent();
    }

    /**
     * Passes false where the settings entry passes true, so this screen stays open beneath the
     * opened one.
     */
    private void sceneTo(Class<?> cls) {
        ActivityScenes scenes = QModelHelper.getActivityScenes(this, cls);
        scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
    }

    /**
     * Back closes an open menu first; on the home itself a second back within two seconds leaves
     * the app.
     */
    @Override
    public void onBackPressed() {
        if (getSlidingMenu().isMenuShowing()) {
            getSlidingMenu().showContent();
        } else {
            // Passes this activity and null, and the two-second double-press timing is left to the
            // QModel call.
            getQModel().clickSecondBackOfExit(this, null);
        }
    }
}
