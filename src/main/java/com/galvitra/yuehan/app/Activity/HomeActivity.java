/*
 * Hosts the main screen: a bottom bar of five radio-button tabs, built in code, that swap
 * fragments in one container, plus a first-login reward dialog and an update check on a fresh
 * start. onCreate gets the fragment manager, runs initView(Bundle), and only on a fresh start
 * launches the location service and the update request. Checking a tab calls onCheckedChanged,
 * which sets tag and curCheckId and then calls switchContent to hide the current fragment and add
 * or show the new one. onResume shows or hides the personal-tab badge from two stored push
 * timestamps, and a double back press within three seconds finishes the activity.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.entity.UpdateInfo;
import com.galvitra.quickmodel.utils.PreferencesUtils;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.YHanApplication;
import com.galvitra.yuehan.app.fragment.ActivitiesFragment;
import com.galvitra.yuehan.app.fragment.CommunityFragment;
import com.galvitra.yuehan.app.fragment.FoundFragment;
import com.galvitra.yuehan.app.fragment.LoginDialog;
import com.galvitra.yuehan.app.fragment.MallFragment;
import com.galvitra.yuehan.app.fragment.PersonalCenterFragment;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.CityResult;
import com.galvitra.yuehan.app.pojo.response.UpdateApp;
import com.galvitra.yuehan.app.pojo.response.UpdateAppResult;
import com.galvitra.yuehan.service.LoactionService;
import com.galvitra.yuehan.utils.AutoUpdateBuilder;
import com.galvitra.yuehan.utils.DialogUtils;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.galvitra.yuehan.widget.BadgeView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, CommunityFragment.OnCommunityFragmentInteractionListener,
        MallFragment.OnMallFragmentInteractionListener, FoundFragment.OnFoundFragmentInteractionListener,
        ActivitiesFragment.OnActivitiesFragmentInteractionListener,
        PersonalCenterFragment.OnPersonalCenterFragmentInteractionListener {

    /**
     * Counts back presses in the current window: 0 means none yet; onResume and the timer in
     * onKeyDown reset it.
     */
    private int keyBackClickCount = 0;
    private RadioGroup group;
    private ActivitiesFragment activitiesFragment;
    private CommunityFragment communityFragment;
    private FoundFragment foundFragment;
    private MallFragment mallFragment;
    private PersonalCenterFragment personalCenterFragment;
    private FragmentManager fragmentManager;
    /**
     * Id of the tab last accepted; it is saved across recreation and is the tab restored when the
     * mall tab is refused.
     */
    private int curCheckId;
    /**
     * Index of the selected tab in bar order, from 0 for mall to 4 for personal; set in
     * onCheckedChanged but not read here.
     */
    private int mCurrentPosition;
    /**
     * Fragment now visible in the container; switchContent compares against it to skip repeat
     * selections and hides it on a switch.
     */
    private Fragment mContent = null;
    /**
     * Tag passed to the fragment transaction when a fragment is first added; onCheckedChanged sets
     * it before each switchContent call.
     */
    private String tag;
    private Button btnPersonalCenter;
    private BadgeView badgeView;
    private UpdateApp mUpdateApp;
    private UpdateInfo mUpdateInfo;
    private AutoUpdateBuilder mAutoUpdateBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment manager must be set before initView, because group.check there fires
        // onCheckedChanged, which builds a transaction from it.
        fragmentManager = getSupportFragmentManager();
        ((YHanApplication) getApplication()).addActivity(this);
        setContentView(R.layout.activity_home);
        setupToolbar();
        initView(savedInstanceState);
        initData();

        // A non-null bundle means the activity is being recreated, so the location service and the
        // update check are not started again.
        if(null == savedInstanceState) {
            Intent bdlocationToStartToServiceIntent = new Intent(this, LoactionService.class);
            startService(bdlocationToStartToServiceIntent);
            autoUpdateVersion();
        }
    }

    /**
     * Releases any previous update builder, then posts an update request; the response decides
     * whether the update service starts.
     */
    private void autoUpdateVersion() {
        if (mAutoUpdateBuilder != null) {
            mAutoUpdateBuilder.release();
        }

        mAutoUpdateBuilder = AutoUpdateBuilder.build(this);

        JsonVolleyHelper request = new JsonVolleyHelper(this);
        request.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject jsonObject) {
                UpdateAppResult result = GsonParser.getInstance().parse(jsonObject, UpdateAppResult.class);
                Basis basis = result.getBasis();
                // Only status 1 starts an update; any other status, and every error callback,
                // leaves the screen unchanged.
                int status = basis.getStatus();
                switch (status) {
                    case 1:
                        mUpdateApp = result.getData();
                        // The callback builds UpdateInfo from the stored response when asked; if
                        // mUpdateApp is empty it returns the previous mUpdateInfo, which may still
                        // be null.
                        mAutoUpdateBuilder.startUpdateService(new AutoUpdateBuilder.UpdateInfoCallback() {
                            @Override
                            public UpdateInfo getUpdateInfo() {
                                if (!CommonUtils.isEmpty(mUpdateApp)) {
                                    mUpdateInfo = new UpdateInfo(mUpdateApp.getVersion(),mUpdateApp.getPath(),mUpdateApp.getName(), mUpdateApp.getDescribe());
                                }
                                return mUpdateInfo;
                            }
                        },AutoUpdateBuilder.DownloadType.SERVICE);
                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {

            }
        });

        RequestEntity requestEntity = new RequestEntity();
        request.sendPostRequest("http://api.example/505",
                PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT));
    }

    /**
     * Hides the up arrow and the title, since this is the top-level screen.
     */
    @Override
    public void setupToolbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen starts a new back-press window.
        keyBackClickCount = 0;
        long jPushTime = 0;
        long jPushRead = 0;
        String jPushTimeMillis = PreferencesUtils.getPreferences(this).getString("JPushTimeMillis", "");
        String jPushReadMillis = PreferencesUtils.getPreferences(this).getString("JPushReadMillis", "");
        // A missing timestamp counts as 0; a non-numeric stored string would make Long.parseLong
        // throw.
        if (!TextUtils.isEmpty(jPushTimeMillis)) {
            jPushTime = Long.parseLong(jPushTimeMillis);
        }
        if (!TextUtils.isEmpty(jPushReadMillis)) {
            jPushRead = Long.parseLong(jPushReadMillis);
        }
        // The badge shows when the last read time is earlier than the last push time, e.g. push
        // 2000 and read 1500 give -500, so it shows; with both unset, 0 - 0 = 0 and it hides.
        if ((jPushRead - jPushTime) < 0) {
            if (badgeView != null) {
                badgeView.show();
            }
        } else {
            if (badgeView != null) {
                badgeView.hide();
            }
        }
        // Lets the personal-center fragment update its own badge too.
        if (null != personalCenterFragment) {
            personalCenterFragment.badgeViewToggle();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores the current tab under "checkId", the key initView(Bundle) reads to restore it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("checkId", curCheckId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Post-increment: the switch sees the count before this press, so the first press
                // is 0 and the second is 1; later presses are consumed without action.
                int preClickCount = keyBackClickCount++;
                switch (preClickCount) {
                    case 0:
                        ToastUtils.displayToast(this, "再按一次退出程序");
                        // The timer resets the count on its own thread after 3000 ms, so the
                        // second press must come within three seconds to exit.
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                keyBackClickCount = 0;
                            }
                        }, 3000);
                        break;
                    case 1:
                        finish();
                        break;
                }
                consumed = true;
                break;
            default:
                consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * Left empty; the setup runs in initView(Bundle) instead, which needs the saved state.
     */
    @Override
    public void initView() {
    }

    public void initView(Bundle savedInstate) {
        btnPersonalCenter = (Button) findViewById(R.id.btn_my);
        badgeView = new BadgeView(this,btnPersonalCenter);
        badgeView.setText("1");
        badgeView.setBadgePosition(2);
        group = (RadioGroup) findViewById(R.id.layout_bottom);
        group.setOnCheckedChangeListener(this);

        // Five tabs share the screen width equally, e.g. 1080 px gives 216 px per tab.
        int tabWidth = Dimens.getInstance().getScreenWidth() / 5;
        RadioGroup.LayoutParams lpTab = new RadioGroup.LayoutParams(
                tabWidth, RadioGroup.LayoutParams.MATCH_PARENT);
        lpTab.topMargin = 5;

        RadioButton rbMall = new RadioButton(this);
        rbMall.setId(R.id.tab_home_mall);
        rbMall.setGravity(Gravity.CENTER);
        // An empty StateListDrawable replaces the radio circle, so each tab shows only its top
        // icon and text.
        rbMall.setButtonDrawable(new StateListDrawable());
        rbMall.setText("商城");
        rbMall.setTextSize(12);
        rbMall.setPadding(0, 4, 0, 4);
        rbMall.setTextColor(getResources().getColor(R.color.selctor_home_bottom_tab_text_gray_red));
        rbMall.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_home_mall_chkbox, 0, 0);
        group.addView(rbMall, lpTab);

        RadioButton rbFound = new RadioButton(this);
        rbFound.setId(R.id.tab_home_found);
        rbFound.setText("发现");
        rbFound.setTextSize(12);
        rbFound.setPadding(0, 4, 0, 4);
        rbFound.setGravity(Gravity.CENTER);
        rbFound.setButtonDrawable(new StateListDrawable());
        rbFound.setTextColor(getResources().getColor(
                R.color.selctor_home_bottom_tab_text_gray_red));
        rbFound.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.selector_home_found_chkbox, 0, 0);
        group.addView(rbFound, lpTab);

        RadioButton rbCommunity = new RadioButton(this);
        rbCommunity.setId(R.id.tab_home_community);
        rbCommunity.setText("活动");
        rbCommunity.setTextSize(12);
        rbCommunity.setPadding(0, 4, 0, 4);
        rbCommunity.setGravity(Gravity.CENTER);
        rbCommunity.setButtonDrawable(new StateListDrawable());
        rbCommunity.setTextColor(getResources().getColor(
                R.color.selctor_home_bottom_tab_text_gray_red));
        rbCommunity.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.selector_home_community_chkbox, 0, 0);
        group.addView(rbCommunity, lpTab);

        RadioButton rbActivities = new RadioButton(this);
        rbActivities.setId(R.id.tab_home_activities);
        rbActivities.setText("社区");
        rbActivities.setTextSize(12);
        rbActivities.setPadding(0, 4, 0, 4);
        rbActivities.setGravity(Gravity.CENTER);
        rbActivities.setButtonDrawable(new StateListDrawable());
        rbActivities.setTextColor(getResources().getColor(
                R.color.selctor_home_bottom_tab_text_gray_red));
        rbActivities.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.selector_home_activities_chkbox, 0, 0);
        group.addView(rbActivities, lpTab);

        RadioButton rbCenter = new RadioButton(this);
        rbCenter.setId(R.id.tab_home_personal);
        rbCenter.setText("我的");
        rbCenter.setTextSize(12);
        rbCenter.setPadding(0, 4, 0, 4);
        rbCenter.setGravity(Gravity.CENTER);
        rbCenter.setButtonDrawable(new StateListDrawable());
        rbCenter.setTextColor(getResources().getColor(
                R.color.selctor_home_bottom_tab_text_gray_red));
        rbCenter.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.selector_home_personal_chkbox, 0, 0);
        group.addView(rbCenter, lpTab);

        // The fragments must exist before group.check below, since the check callback switches to
        // one of them at once.
        mallFragment = MallFragment.newInstance("商城");
        foundFragment = FoundFragment.newInstance("发现");
        communityFragment = CommunityFragment.newInstance("社区");
        activitiesFragment = ActivitiesFragment.newInstance("活动");
        personalCenterFragment = PersonalCenterFragment.newInstance("我的");

        // Restores the saved tab, or opens the tab with id tab_home_community on a fresh start.
        if (null != savedInstate) {
            curCheckId = savedInstate.getInt("checkId");
        } else {
            curCheckId = R.id.tab_home_community;
        }
        // The listener is already set, so this triggers onCheckedChanged, which shows the first
        // fragment through the null-from branch of switchContent.
        group.check(curCheckId);

        // Show the first-login reward once for the current user and mark it as shown
        List<Integer> allUserIds = SharedPreferences.getInstance().getAllUserIds();
        List<Integer> isLoginFlags = SharedPreferences.getInstance().getIsLoginFlags();
        int userId = SharedPreferences.getInstance().obtainLoginUser().getUserId();
        boolean mIsShow = false;
        for (int i = 0; i < allUserIds.size(); i++) {
            // Index i of both lists refers to the same user; flag 0 means the reward dialog has
            // not been shown, and it is then set to 1.
            if (userId == allUserIds.get(i) && isLoginFlags.get(i) == 0) {
                DialogUtils.showInfoDialog(this, "亲，终于等到你！奖励你500汗豆，速到商城用汗豆抽奖吧！");
                isLoginFlags.set(i, 1);
                mIsShow = true;
            }
        }
        // The flags are written back only when one of them changed.
        if (mIsShow) {
            SharedPreferences.getInstance().saveIsLoginFlags(isLoginFlags);
        }
    }

    /**
     * Fragments are hidden and shown rather than replaced, so each keeps its state between tab
     * switches.
     */
    public void switchContent(Fragment from, Fragment to) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().setCustomAnimations(
                R.anim.fade_in_behind, R.anim.fade_out_behind);
        // A null target returns before commit, so the transaction begun above is never committed.
        if (to == null) {
            return;
        }
        // With no current fragment (the first selection), the target is simply added; otherwise a
        // repeat selection of the visible fragment does nothing.
        if (from != null) {
            if (mContent != to) {
                mContent = to;
                // A fragment is added with the current tag the first time it is shown; after that
                // it is only shown again.
                if (!to.isAdded()) {
                    transaction.hide(from).add(R.id.layout_container, to, tag).commit();
                } else {
                    transaction.hide(from).show(to).commit();
                }
            }
        } else {
            mContent = to;
            transaction.add(R.id.layout_container, to, tag).commit();
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Passes results back to the fragments that started them: a finished user-info edit refreshes
     * the personal center.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (PersonalCenterFragment.REQUEST_EDIT_USER_INFO == requestCode && RESULT_OK == resultCode) {
            personalCenterFragment.refresh();
        }
        // Request code 971 returns a city in "extra_city"; its id and name are copied into the
        // activities fragment and shown in its spinner.
        if (requestCode == 971 &&
                resultCode == RESULT_OK) {
            CityResult.Data city = (CityResult.Data) intent.getSerializableExtra("extra_city");
            activitiesFragment.cityId = city.getId();
            activitiesFragment.cityName = city.getName();
            activitiesFragment.setSpinnerText(city.getName());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFoundFragmentInteraction(Uri uri) {
    }

    @Override
    public void onActivitiesFragmentInteraction(Uri uri) {
    }

    @Override
    public void onCommunityFragmentInteraction(Uri uri) {
    }

    @Override
    public void onMallFragmentInteraction(Uri uri) {
    }

    @Override
    public void onPersonalCenterFragmentInteraction(Uri uri) {
    }

    /**
     * Maps each tab id to its tag, index and fragment; note that tab_home_community opens
     * activitiesFragment and tab_home_activities opens communityFragment.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tab_home_mall:
                // The mall tab needs a stored user token; with an empty one, the selection is
                // refused.
                String token = SharedPreferences.getInstance().obtainUserToken();
                if (!TextUtils.isEmpty(token)) {
                    tag = "mall";
                    mCurrentPosition = 0;
                    curCheckId = R.id.tab_home_mall;
                    switchContent(mContent, mallFragment);
                } else {
                    // Re-checking the previous tab fires this listener again, but switchContent
                    // then does nothing because that fragment is already mContent.
                    group.check(curCheckId);
                    LoginDialog.show(this);
                }
                break;
            case R.id.tab_home_found:
                tag = "found";
                mCurrentPosition = 1;
                curCheckId = R.id.tab_home_found;
                switchContent(mContent, foundFragment);
                break;
            case R.id.tab_home_community:
                tag = "community";
                mCurrentPosition = 2;
                curCheckId = R.id.tab_home_community;
                switchContent(mContent, activitiesFragment);
                break;
            case R.id.tab_home_activities:
                tag = "activities";
                mCurrentPosition = 3;
                curCheckId = R.id.tab_home_activities;
                switchContent(mContent, communityFragment);
                break;
            case R.id.tab_home_personal:
                tag = "personal";
                mCurrentPosition = 4;
                curCheckId = R.id.tab_home_personal;
                switchContent(mContent, personalCenterFragment);
                break;
        }
    }
}
