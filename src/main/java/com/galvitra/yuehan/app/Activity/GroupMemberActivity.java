/*
 * Shows the members of one group. The group detail arrives in the launching intent; the activity
 * sets a title bar with a back button and hands that detail to a member list fragment, which does
 * the listing.
 */
package com.galvitra.yuehan.app.activity;

import android.os.Bundle;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.fragment.GroupMemberListFragment;
import com.galvitra.yuehan.app.pojo.response.GroupDetail;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;

/**
 * 用户分组/分组详情
 */
public class GroupMemberActivity extends BaseActivity {
    /**
     * Key under which the group detail is placed in the arguments bundle given to the member list
     * fragment.
     */
    public static final String EXTRA_MEMBER_GROUP = "member_group";

    private GroupDetail mGroupDetail;
    private ActionBar mActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();

    }

    @Override
    protected void initActivity() {
        // The detail is read under "extra_group_detail", not under EXTRA_MEMBER_GROUP, so a caller
        // must use that key. If the extra is absent, null is passed on to the fragment.
        mGroupDetail = (GroupDetail) getIntent().getSerializableExtra("extra_group_detail");
        mActionBar = getNavigationLayout().getActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayHomeAsTitle(R.string.yh_group_member_title, Dimens.getInstance().toPixel(20));
        mActionBar = getNavigationLayout().getActionBar();


        Bundle data = new Bundle();
        data.putSerializable(EXTRA_MEMBER_GROUP, mGroupDetail);
        switchFragment(GroupMemberListFragment.class, data, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
    }



}
