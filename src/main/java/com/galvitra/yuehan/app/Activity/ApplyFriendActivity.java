/*
 * First step of a friend request: reads the target user's id, avatar and name from the intent and
 * collects a verification remark. When the next menu item is tapped, it bundles them into an
 * ApplyFriendCollect and passes that to AddFriendActivity.
 */
package com.galvitra.yuehan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Constants;
import com.galvitra.yuehan.app.pojo.response.ApplyFriendCollect;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.widget.view.LimitedEditText;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.TopMenu;

/**
 * 申请好友：验证界面
 *
 */
public class ApplyFriendActivity extends BaseActivity
        implements View.OnClickListener{
    /**
     * This value must equal the key AddFriendActivity reads with getSerializableExtra, because
     * that screen uses the string literal rather than this constant.
     */
    public static final String EXTRA_APPLY_FRIEND_OBJECT = "apply_friend_object";
    private String userHeader;
    private String userName;
    private int userId;
    private LimitedEditText mRemarkEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_apply_verification_info_layout);
        initActivity();
    }

    @Override
    protected void initActivity() {
        Intent dataIntent = getIntent();
        // A missing id extra yields 0. Missing header or name extras leave those fields null, and
        // they are passed on unchanged.
        userId = dataIntent.getIntExtra("apply_user_id",0);
        userHeader = dataIntent.getStringExtra("apply_user_header");
        userName  = dataIntent.getStringExtra("apply_user_name");
        mRemarkEdit = (LimitedEditText)findViewById(R.id.remark_edit);
        NavigationLayout mNavigationLayout = getNavigationLayout();
        ActionBar mActionBar = mNavigationLayout.getActionBar();
        mActionBar.setDisplayHomeAsTitle(R.string.yh_user_verification_information_title,
                Dimens.getInstance().toPixel(20));
        TopMenu nextMenu = new TopMenu(this);
        nextMenu.setId(Constants.TOP_MENU_NEXT_ID);
        nextMenu.menuText(R.string.yh_next_menu_txt, Dimens.getInstance().toPixel(16));
        mActionBar.addMenu(nextMenu, ActionBar.Module.RIGHT);
        nextMenu.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Constants.TOP_MENU_NEXT_ID){
            ActivityScenes scenes =  QModelHelper.getActivityScenes(this,AddFriendActivity.class);
            // The remark is read at the moment the menu is tapped, so the latest text is sent. The
            // constructor takes the id, avatar, remark and name in that order.
            ApplyFriendCollect entity = new ApplyFriendCollect(userId,userHeader,
                    mRemarkEdit.getText(),userName);
            scenes.putExtra(EXTRA_APPLY_FRIEND_OBJECT,entity);
            scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, true);
        }
    }
}
