/*
 * Builds the privacy screen: five switches that all report to this activity's onCheckedChanged,
 * and a blacklist row that opens the blacklist screen. onCreate sets the layout before initView,
 * so the view lookups there can find their targets.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;

public class MyProtectActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Set in initView, where each switch gets this activity as its checked-change listener.
     */
    private SwitchCompat switchAnonymous;
    private SwitchCompat switchLocation;
    private SwitchCompat switchAll;
    private SwitchCompat switchFollow;
    private SwitchCompat switchNull;
    private LinearLayout layoutBlackList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_protect);
        setupToolbar();
        initView();
        initData();
    }

    @Override
    public void initView() {
        switchAnonymous = (SwitchCompat) findViewById(R.id.switch_protect_anonymous);
        switchLocation = (SwitchCompat) findViewById(R.id.switch_protect_location);
        switchAll = (SwitchCompat) findViewById(R.id.switch_protect_allow_all);
        switchFollow = (SwitchCompat) findViewById(R.id.switch_protect_allow_follow);
        switchNull = (SwitchCompat) findViewById(R.id.switch_protect_allow_null);
        switchAnonymous.setOnCheckedChangeListener(this);
        switchLocation.setOnCheckedChangeListener(this);
        switchAll.setOnCheckedChangeListener(this);
        switchFollow.setOnCheckedChangeListener(this);
        switchNull.setOnCheckedChangeListener(this);

        // This row is the only view given this activity as its click listener.
        layoutBlackList = (LinearLayout) findViewById(R.id.layout_protect_blacklist);
        layoutBlackList.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setupToolbar() {
        setCenterTitle("隐私保护");
        // The up arrow is shown here, and the navigation listener closes the screen.
        setHomeAsUpEnabled(true);
        setShowHomeAsUp(new NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View view) {
                finish();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch that fired is told apart by its view id, with one case for each switch bound
        // in initView.
        switch (buttonView.getId()) {
            case R.id.switch_protect_anonymous:
                break;
            case R.id.switch_protect_location:
                break;
            case R.id.switch_protect_allow_all:
                break;
            case R.id.switch_protect_allow_follow:
                break;
            case R.id.switch_protect_allow_null:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Needs no id check: because only the blacklist row is wired to this listener, every click
        // opens the blacklist screen.
        Intent blackListIntent= new Intent(this, MyBlackListActivity.class);
        startActivity(blackListIntent);
    }
}
