/*
 * Splash screen that waits two seconds and then picks the next screen from stored preferences.
 * onCreate registers the activity with the application and calls initView. initView fetches the
 * SharedPreferences singleton before posting flashRunning to the main handler, so the runnable can
 * rely on that field being set. The runnable compares the stored version code with the installed
 * one and reads the saved token. From these it chooses the intro pages, the login screen or the
 * home screen.
 */
package com.galvitra.yuehan.app.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.QModelHelper;
import com.galvitra.quickmodel.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.common.Version;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.YHanApplication;
import com.galvitra.yuehan.app.pojo.response.LoginUser;
import com.galvitra.yuehan.utils.SharedPreferences;

public class FlashActivity extends BaseActivity {

    private LoginUser mLoginUser;

    private SharedPreferences mSharedPreferences;

    /**
     * Delay in milliseconds before flashRunning runs: 2*1000 = 2000.
     */
    private static final int POST_DELAY = 2*1000;

    private Runnable flashRunning = new Runnable() {
        @Override
        public void run() {
            mSharedPreferences.obtainUserAccount();
            mSharedPreferences.obtainUserPassword();
            String token = mSharedPreferences.obtainUserToken();
            int vCode = SharedPreferences.getInstance().obtainVersion();

            // Show the intro pages on first launch or after an update, otherwise login or home
            if (vCode != 0 && vCode >= Version.getInstance().obtainVersionCode()) {
                // An empty token sends the user to LoginRegisterActivity; any other token goes
                // straight to HomeActivity.
                if (CommonUtils.isEmpty(token)) {
                    ActivityScenes mActivityScenes = QModelHelper.getActivityScenes(FlashActivity.this, LoginRegisterActivity.class);
                    mActivityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT, true);
                } else {
                    ActivityScenes mActivityScenes = QModelHelper.getActivityScenes(FlashActivity.this, HomeActivity.class);
                    mActivityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT, true);
                }
            } else {
                ActivityScenes mActivityScenes = QModelHelper.getActivityScenes(FlashActivity.this, ScrollPageActivity.class);
                mActivityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT, true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((YHanApplication)getApplication()).addActivity(this);
        setContentView(R.layout.activity_flash);
        setupToolbar();
        initView();
        initData();
    }

    @Override
    public void initView() {
        Handler mMainHandler = getMainHandler();
        RelativeLayout flashMain = (RelativeLayout) findViewById(R.id.flash_main);
    
        mSharedPreferences = SharedPreferences.getInstance();
        
        mMainHandler.postDelayed(flashRunning, POST_DELAY);

    }

    @Override
    public void initData() {

    }

    @Override
    public void setupToolbar() {

    }

}
