/*
 * Drives the settings screen, where six rows and a sign-out button share this activity as click
 * listener, and onClick dispatches on view id. Each row moves to another screen through
 * QModelHelper.getActivityScenes, starts the update service, clears the image loader caches,
 * offers a call to the service line through a confirmation dialog, or logs out through
 * LogInOutManager. The action bar's back menu and the hardware back key both return to
 * MainActivity with the same slide direction and flag, so the two exits behave alike.
 */
package com.galvitra.yuehan.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.ModifyPasswordActivity;
import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.utils.LogInOutManager;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.utils.common.AutoUpdateBuilder;
import com.alvotro.quickmode.utils.common.Version;
import com.alvotro.quickmode.utils.image.ImageProcessor;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mUSFeedback, mUSModifyPassword, mUSCurrentVersion, mUSReleaseCache, mUSAbout, mUSHotLine;
    private Button mUSignOut;
    private ActionBar mActionBar;
    private TextView mUsCurrentVersion, mUsVersionTxt;
    private AlertDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_setting_layout);
        initActivity();
    }

    @Override
    protected void initActivity() {
        mActionBar = getNavigationLayout().getActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // The title size is 20 converted to pixels by Dimens, the same size the scan and news
        // screens use.
        mActionBar.setDisplayHomeAsTitle(R.string.yh_setting_page_title, Dimens.getInstance().toPixel(20.0f));
        mActionBar.getBackMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityScenes scenes = QModelHelper.getActivityScenes(SettingActivity.this, MainActivity.class);
                scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT, true);
            }
        });

        mUSFeedback = (RelativeLayout) findViewById(R.id.us_feedback);
        mUSModifyPassword = (RelativeLayout) findViewById(R.id.us_modify_password);
        mUSCurrentVersion = (RelativeLayout) findViewById(R.id.us_current_version);
        mUSReleaseCache = (RelativeLayout) findViewById(R.id.us_release_cache);
        mUSAbout = (RelativeLayout) findViewById(R.id.us_about);
        mUSHotLine = (RelativeLayout) findViewById(R.id.us_hot_line);
        mUSignOut = (Button) findViewById(R.id.us_sign_out);
        mUsCurrentVersion = (TextView) findViewById(R.id.us_version);
        mUsVersionTxt = (TextView) findViewById(R.id.us_version_txt);
        // The label is a fixed string, while the version text beside it comes from the Version
        // singleton at runtime.
        mUsCurrentVersion.setText("当前版本");
        mUsVersionTxt.setText(Version.getInstance().obtainVersionName());
        mUSFeedback.setOnClickListener(this);
        mUSModifyPassword.setOnClickListener(this);
        mUSCurrentVersion.setOnClickListener(this);
        mUSReleaseCache.setOnClickListener(this);
        mUSAbout.setOnClickListener(this);
        mUSHotLine.setOnClickListener(this);
        mUSignOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.us_feedback:
                ActivityScenes scenes = QModelHelper.getActivityScenes(this, FeedbackActivity.class);
                scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
                break;
            case R.id.us_modify_password:
                QModelHelper.getActivityScenes(this,
                        ModifyPasswordActivity.class)
                        .sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT,
                                false);
                break;
            case R.id.us_current_version:
                // The update work is handed to YHanHelper with BROWSER as the download type;
                // nothing else happens here.
                YHanHelper.startUpdateAppService(this, AutoUpdateBuilder.DownloadType.BROWSER);
                break;
            case R.id.us_release_cache:
                // Both the disk and the memory caches of the shared image loader are emptied, and
                // the toast follows without checking either result.
                ImageProcessor.getInstance().getImageLoader().clearDiskCache();
                ImageProcessor.getInstance().getImageLoader().clearMemoryCache();
                BasicActivity.ToastAsist.showShortHandleToast(SettingActivity.this, "清除缓存成功");
                break;
            case R.id.us_about:
                ActivityScenes aboutScenes = QModelHelper.getActivityScenes(this, AboutActivity.class);
                aboutScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
                break;
            case R.id.us_hot_line:
                // A new dialog is built on each tap and stored in mDialog, replacing any earlier
                // reference.
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this, R.style.DialogStyle);
                builder.setIcon(R.mipmap.app_logo).setTitle("温馨提示").setMessage("是否拨打约汗的服务热线?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL places the call directly instead of opening the dialer,
                        // which Android allows only when the app holds the CALL_PHONE permission;
                        // otherwise startActivity throws a SecurityException.
                        Uri uri = Uri.parse("tel:0000 - 55501234");
                        Intent intent = new Intent(Intent.ACTION_CALL, uri);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                mDialog = builder.create();
                mDialog.show();
                break;
            case R.id.us_sign_out:
                // All sign-out work, including any change of screen, is left to the
                // LogInOutManager singleton; this activity does nothing after the call.
                LogInOutManager.getInstance().logout(this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        ActivityScenes scenes = QModelHelper.getActivityScenes(this, MainActivity.class);
        scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT, true);
    }
}
