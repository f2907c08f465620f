/*
 * Runs the settings screen: rows leading to the privacy, service and password screens, a
 * cache-clearing dialog and a logout flow. initData measures the image loader's disk cache and
 * shows the signed-in user's id. The clear-cache dialog reads that stored size and measures again
 * after clearing. Logout takes two steps: confirmExit asks the user, then exit posts a logout
 * request. On success exit stops analytics, push and messaging, clears the saved login and ends
 * the application.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.dialog.DialogAction;
import com.galvitra.quickmodel.widget.dialog.MaterialDialog;
import com.galvitra.quickmodel.widget.dialog.Theme;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.YHanApplication;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.BasisResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.RongIMUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONObject;

public class MySettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Button btnLoginOut;
    private LinearLayout layoutNotification;
    private LinearLayout layoutPrivace;
    private LinearLayout layoutService;
    private TextView tvNotification;

    private SwitchCompat switchVoice;
    private TextView tvClearCache;
    private TextView tvResetPass;
    private TextView tvNotificationHint;
    /**
     * Disk cache size in KB from the last measurement; the clear-cache dialog reads it.
     */
    private long fileSize;
    private TextView tvNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((YHanApplication)getApplication()).addActivity(this);
        setContentView(R.layout.activity_my_settings);
        setupToolbar();
        initView();
        initData();
    }

    @Override
    public void initView() {
        layoutNotification = (LinearLayout) findViewById(R.id.layout_settings_system_notification);
        // Hidden together with its hint below, so neither appears on this screen.
        layoutNotification.setVisibility(View.GONE);
        tvNotificationHint = (TextView) findViewById(R.id.tv_settings_system_notification_hint);
        tvNotificationHint.setVisibility(View.GONE);
        layoutPrivace = (LinearLayout) findViewById(R.id.layout_personal_center_privacy);
        layoutService = (LinearLayout) findViewById(R.id.layout_personal_center_service);
        layoutNotification.setOnClickListener(this);
        layoutPrivace.setOnClickListener(this);
        layoutService.setOnClickListener(this);
        tvClearCache = (TextView) findViewById(R.id.tv_settings_clear_cache);
        tvResetPass = (TextView) findViewById(R.id.tv_settings_reset_pass);
        btnLoginOut = (Button) findViewById(R.id.btn_settings_login_out);
        tvNotification = (TextView) findViewById(R.id.tv_settings_system_notification);
        tvNum = (TextView) findViewById(R.id.tv_settings__account_num);
        switchVoice = (SwitchCompat) findViewById(R.id.switch_settings_voice);
        tvClearCache.setOnClickListener(this);
        tvResetPass.setOnClickListener(this);
        btnLoginOut.setOnClickListener(this);
        switchVoice.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        // The image loader's disk cache folder is the one the clear-cache option measures and
        // empties.
        File file =ImageLoader.getInstance().getDiskCache().getDirectory();
        // Size is computed here, and shown in KB by integer division. For example, 1536
        // bytes shows as 1 KB and anything under 1024 bytes as 0. Clearing the cache
        // recomputes it.
        fileSize = caculateCacheFileSize(file) / 1024;
        // An id of 0 counts as none, so the account number view keeps the text it already has.
        int num = SharedPreferences.getInstance().obtainLoginUser().getUserId();
        if (num != 0) tvNum.setText(String.valueOf(num));
    }

    // Total size in bytes of a file or, recursively, of a directory's contents
    private static long caculateCacheFileSize(File file) {
        // Starts at 0, so a path that doesn't exist counts as empty.
        long cacheSize = 0;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles gives null when a directory can't be read, and that branch then adds
                // nothing instead of failing. For example, a folder with files of 1000 and 600
                // bytes and a subfolder holding 400 more totals 2000.
                if (files != null) {
                    for (File f : files) {
                        cacheSize += caculateCacheFileSize(f);
                    }
                }
            } else {
                cacheSize = file.length();
            }
        }
        return cacheSize;
    }

    @Override
    public void setupToolbar() {
        setCenterTitle("我的设置");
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
    }

    @Override
    public void onClick(View v) {
        // One intent per click; only the privacy and service rows use it, while the other cases
        // open their own dialog or screen.
        Intent intent= new Intent();
        switch (v.getId()) {
            case R.id.layout_personal_center_privacy:
                intent.setClass(this, MyProtectActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_personal_center_service:
                intent.setClass(this, MyServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_settings_clear_cache:
                // The dialog shows the size from the last measurement, taken in initData or after
                // the previous clear.
                new MaterialDialog.Builder(this)
                        .theme(Theme.LIGHT)
                        .content("是否清除" + fileSize + "KB的缓存？")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                // fileSize is recomputed here, so opening the dialog again
                                // shows the current size.
                                ImageLoader.getInstance().clearDiskCache();
                                fileSize = caculateCacheFileSize(ImageLoader.getInstance().getDiskCache().getDirectory()) / 1024;
                                tvClearCache.setText("清除缓存");
                            }
                        })
                        .build().show();
                break;
            case R.id.tv_settings_reset_pass:
                resetPass();
                break;
            case R.id.btn_settings_login_out:
                confirmExit();
                break;
        }
    }

    private void resetPass() {
        Intent intent= new Intent(this, ModifyPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Only the positive button leads on to exit; without it the user stays signed in.
     */
    private void confirmExit() {
        new MaterialDialog.Builder(this)
                .content("是否确定退出？")
                .theme(Theme.LIGHT)
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        exit();
                    }
                })
                .build().show();
    }

    /**
     * The logout request is sent after the user confirms. Local teardown runs only when the
     * server answers status 1. Any other status or a request error does nothing visible.
     */
    private void exit() {
        // An empty RequestEntity is serialized as the logout body.
        RequestEntity requestEntity = new RequestEntity();
        String jsonString = PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT);
        // A new helper is made for each logout; its listener gets the reply JSON or the error.
        JsonVolleyHelper helper = new JsonVolleyHelper(this);
        helper.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject json) {
                BasisResult result = GsonParser.getInstance().parse(json, BasisResult.class);
                Basis basis = result.getBasis();
                switch (basis.getStatus()) {
                    case 1:
                        // The saved login is cleared only after the services that run for the
                        // signed-in user have been stopped.
                        MobclickAgent.onProfileSignOff();
                        JPushInterface.stopPush(MySettingsActivity.this);
                        RongIMUtils.getInstance().release();
                        SharedPreferences.getInstance().loginOut();
                        getApplication().onTerminate();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {

            }
        });
        helper.sendPostRequest("http://api.app-host.example/198", jsonString);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
