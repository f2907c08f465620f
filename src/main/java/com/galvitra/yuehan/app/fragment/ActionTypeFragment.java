package com.galvitra.yuehan.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.activity.BaseActivity;
import com.galvitra.yuehan.app.activity.MyGroupsActivity;
import com.galvitra.yuehan.app.pojo.response.NearbyGroup;
import com.alvotro.quickmode.app.fragment.BasicFragment;

/**
 * First step of publishing an activity: a personal activity, or one of a group the user chooses
 * from the groups they belong to.
 */
public class ActionTypeFragment extends BasicFragment implements View.OnClickListener {

    private static final int REQUEST_CHOOSE_GROUP = 107;

    private RadioButton mPersonal;
    private RadioButton mTeam;
    private TextView mTeamName;
    private NearbyGroup mNearbyGroup;

    @Override
    protected int getFragmentLayoutResource() {
        return R.layout.yh_action_type_layout;
    }

    @Override
    public void onCreateFragmentView(View resourceView, Bundle savedInstanceState) {
        getNavigationLayout().setDisplayActionBarEnabled(false);
        mPersonal = (RadioButton) resourceView.findViewById(R.id.action_type_personal);
        mTeam = (RadioButton) resourceView.findViewById(R.id.action_type_team);
        mTeamName = (TextView) resourceView.findViewById(R.id.action_type_team_name);
        mTeam.setOnClickListener(this);
    }

    /**
     * Choosing a group opens the user's groups, which hand the chosen one back.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getActivity(), MyGroupsActivity.class);
        intent.putExtra("extra_type", BaseActivity.EXTRA_TYPE_CHOOSE_GROUP);
        startActivityForResult(intent, REQUEST_CHOOSE_GROUP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHOOSE_GROUP && resultCode == Activity.RESULT_OK && data != null) {
            mNearbyGroup = (NearbyGroup) data.getSerializableExtra("extra_group");
            mTeamName.setText(mNearbyGroup == null ? "" : mNearbyGroup.getName());
        }
    }

    public boolean isChoosePersonal() {
        return mPersonal.isChecked();
    }

    /**
     * The chosen group while the group option is checked, else null.
     */
    public NearbyGroup getNearbyGroup() {
        return mTeam.isChecked() ? mNearbyGroup : null;
    }
}
