/*
 * Shows the entry screen, where the user can open the login or register dialog or skip straight to
 * the home screen. On creation it gets the OAuth helper and starts OAuthService through an
 * explicit intent with a custom action. Activity results go to the helper twice, once for the
 * Tencent login and once for the SSO handler, so a third-party login can finish.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.QModelHelper;
import com.galvitra.quickmodel.app.effect.SwitchLayoutAnimation;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.YHanApplication;
import com.galvitra.yuehan.app.fragment.LoginDialog;
import com.galvitra.yuehan.app.fragment.RegisterDialog;
import com.galvitra.yuehan.service.OAuthService;
import com.galvitra.yuehan.utils.OAuthUtils;

public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvLogin,tvRegister;
    private Button btnPass;
    /**
     * Shared OAuth helper; it must be set before any activity result arrives, because
     * onActivityResult passes every result to it.
     */
    private OAuthUtils mOAuthUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((YHanApplication) getApplication()).addActivity(this);
        setContentView(R.layout.activity_login_register);
        mOAuthUtils = OAuthUtils.getInstance(this);
        setupToolbar();
        initView();
        initData();
    }

    @Override
    public void setupToolbar() {

    }

    @Override
    public void initView() {
        tvLogin = (TextView) findViewById(R.id.tv_lixiaolong_login);
        tvRegister = (TextView) findViewById(R.id.tv_lixiaolong_register);
        tvLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);

        btnPass = (Button) findViewById(R.id.btn_login_register_pass);
        btnPass.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = new Intent(this, OAuthService.class);
        // The service is addressed both by class and by this action string, so the service can
        // tell which request started it.
        intent.setAction("com.galvitra.yuehan.action.OAuthService");
        startService(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_lixiaolong_register:
                showRegisterDialog();
                break;
            case R.id.tv_lixiaolong_login:
                showLoginDialog();
                break;
            case R.id.btn_login_register_pass:
                gotoHome();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode, Intent data ){
        super.onActivityResult(requestCode, resultCode, data);
        // Both handlers get every result; each is expected to act only on its own request codes.
        mOAuthUtils.onTencentActivityResult(requestCode, resultCode, data);
        mOAuthUtils.onSsoHandlerActivityResult(requestCode, resultCode, data);
    }

    /**
     * Moves to HomeActivity with a left-to-right slide.
     */
    private void gotoHome() {
        ActivityScenes activityScenes = QModelHelper.getActivityScenes(this, HomeActivity.class);
        activityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, true);
    }

    //跳出注册对话框
    private void showRegisterDialog(){
        RegisterDialog.show(this);
    }

    //跳出登入对话框
    private void showLoginDialog(){
       LoginDialog.show(this);
    }

}
