/*
 * Login screen that shows an animated background, fills the account box from the launching intent,
 * and routes taps to password login, registration, password recovery or third-party sign-in.
 * onCreate sets the layout and hides the action bar before initActivity looks up the views, so
 * those lookups read the inflated layout. Password login hands the typed credentials to
 * LogInOutManager. On success it moves on to the profile-completion screen or the main screen,
 * depending on the returned Overall value. Third-party sign-in shows a loading dialog and calls
 * YHanHelper.oAuthLogin, while onActivityResult forwards results to the shared OAuthUtils
 * instance.
 */
package com.galvitra.yuehan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.app.pojo.response.LoginUser;
import com.galvitra.yuehan.utils.LogInOutManager;
import com.galvitra.yuehan.utils.OAuthUtils;
import com.alvotro.quickmode.app.QModel;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.activity.LoadingDialogAsist;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.basic.HttpExecutorManager;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.image.ImageProcessor;
import com.alvotro.quickmode.widget.view.QMImageView;

/**
 * 登入页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 登录拿到的账户标识
     */
    private String account;
    /**
     * 登录拿到的账户密码
     */
    private String password;
    /**
     * 输入账户
     */
    private EditText mAccountEdit;
    /**
     * 输入密码
     */
    private EditText mPasswordEdit;
    /**
     * 使用其他账号
     */
    private TextView mLoginTipsOtherAccount;
    /**
     * 忘记密码
     */
    private TextView mLoginForgetPassword;
    /**
     * 登录按钮
     */
    private Button mLoginBtn;
    /**
     * 注册按钮
     */
    private Button mRegisterBtn;
    /**
     * QQ 登录按钮
     */
    private Button mLoginForQQBtn;
    /**
     * 微信登录按钮
     */
    private Button mLoginForWeiChatBtn;
    /**
     * 微博登录按钮
     */
    private Button mLoginForWeiboBtn;
    /**
     * 忘记密码
     */
    private TextView mForgetPassword;
    /**
     * 网络请求执行者
     */
    private HttpExecutorManager mHttpExecutorManager = HttpExecutorManager.getInstance();
    /**
     * 背景图片
     */
    private QMImageView mBackgroundImage;
    /**
     * 加载对话框
     */
    private LoadingDialogAsist mLoadingDialogAsist;
    /**
     * 第三方登录工具
     */
    private OAuthUtils mOAuthUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_login_activity_layout);
        getNavigationLayout().setDisplayActionBarEnabled(false);
        initActivity();
    }

    @Override
    protected void initActivity() {
        // The account extra is optional: with no intent or no user_account extra, account stays
        // null and the account box is shown empty.
        Intent intent = getIntent();
        if (intent != null) {
            account = intent.getStringExtra("user_account");
        }
        // 加载对话框辅助者
        mLoadingDialogAsist = QModelHelper.getLoadingDialogAsist(this);
        // 初始背景图片
        mBackgroundImage = (QMImageView) findViewById(R.id.background_image);
        // 设置背景图片
        mBackgroundImage.setImageDrawable(ImageProcessor.ScalingUtils.createRecyclingBitmapDrawable(getResources(), R.drawable.de_bg));
        // 执行动画
        getMainHandler().post(new Runnable() {
            // Posted rather than run inline, so the background animation starts in a later
            // main-handler message, after initActivity has returned.
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.translate_anim);
                mBackgroundImage.startAnimation(animation);
            }
        });
        // 实例化第三方授权登录工具
        mOAuthUtils = OAuthUtils.getInstance();
        // 初始账户输入框
        mAccountEdit = (EditText) findViewById(R.id.login_edit_account);
        // 初始密码输入框
        mPasswordEdit = (EditText) findViewById(R.id.login_edit_password);
        // 设置默认显示为空值
        mAccountEdit.setText(CommonUtils.isEmpty(account) ? "" : account);
        // 初始其他账号提示语
        mLoginTipsOtherAccount = (TextView) findViewById(R.id.login_tips_other_account);
        // 初始登录忘记密码
        mLoginForgetPassword = (TextView) findViewById(R.id.login_forget_password);
        // 初始登陆按钮
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        // 初始注册按钮
        mRegisterBtn = (Button) findViewById(R.id.register_btn);
        // 初始QQ登录按钮
        mLoginForQQBtn = (Button) findViewById(R.id.login_for_qq);
        // 初始微信登录按钮
        mLoginForWeiChatBtn = (Button) findViewById(R.id.login_for_weichat);
        // 初始微博登录按钮
        mLoginForWeiboBtn = (Button) findViewById(R.id.login_for_weibo);
        // 初始忘记密码按钮
        mForgetPassword = (TextView) findViewById(R.id.login_forget_password);
        // 注册按钮
        mRegisterBtn.setOnClickListener(this);
        // 登录按钮
        mLoginBtn.setOnClickListener(this);
        // QQ登录按钮
        mLoginForQQBtn.setOnClickListener(this);
        // 微信登录按钮
        mLoginForWeiChatBtn.setOnClickListener(this);
        // 微博登录按钮
        mLoginForWeiboBtn.setOnClickListener(this);
        // 忘记密码按钮
        mForgetPassword.setOnClickListener(this);
    }

    /**
     * Dispatches by view id; the six views given this listener in initActivity lead here. Plain
     * navigation passes false to sceneTo, while both success branches of login pass true. Any
     * other id falls through the switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        ActivityScenes activityScenes;
        switch (v.getId()) {
            case R.id.login_forget_password: // 忘记密码
                activityScenes = QModelHelper.getActivityScenes(this, ForgetPasswordActivity.class);
                activityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT, false);
                break;
            case R.id.login_btn: // 登录按钮
                // Credentials are read at tap time and overwrite any account that came from the
                // intent. Empty input is sent to the login call as it is, with no check here.
                account = mAccountEdit.getText().toString();
                password = mPasswordEdit.getText().toString();
                // 显示加载对话框
                mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_login_tips);
                // 登录
                LogInOutManager.getInstance().login(this, account, password, new LogInOutManager.OnLoginCallback() {
                    // Both callbacks dismiss the dialog before anything else, so each finished
                    // attempt closes the dialog that was opened just before login was called.
                    @Override
                    public void onSuccess(LoginUser loginUser, int code) {
                        // 取消加载对话框
                        mLoadingDialogAsist.dismissHandleDialog();
                        // Overall 为 0 时进入完善资料页面，否则进入主页面
                        if(loginUser.getOverall() == 0){
                            ActivityScenes activityScenes = QModelHelper.getActivityScenes(LoginActivity.this, PerfectInformationActivity.class);
                            // This branch is only reached when Overall is 0, so the extra always
                            // carries 0 here.
                            activityScenes.putExtra("Overall", loginUser.getOverall());
                            activityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT, true);
                        }else{
                            ActivityScenes activityScenes = QModelHelper.getActivityScenes(LoginActivity.this, MainActivity.class);
                            activityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT, true);
                        }
                        // 显示提示
                        BasicActivity.ToastAsist.showShortHandleToast(LoginActivity.this, R.string.yh_login_success);
                    }

                    @Override
                    public void onFailed(HttpError error, Object o) {
                        // 取消加载对话框
                        mLoadingDialogAsist.dismissHandleDialog();
                        // 显示提示
                        BasicActivity.ToastAsist.showShortHandleToast(LoginActivity.this, R.string.yh_login_failed);
                        // Only the password is cleared after a failure, so the typed account stays
                        // in its box for the next try.
                        mPasswordEdit.setText("");
                    }
                });
                break;
            case R.id.register_btn:// 注册
                activityScenes = QModelHelper.getActivityScenes(this, RegisterActivity.class);
                activityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT, false);
                break;
            // The three third-party cases differ only in the platform constant passed to
            // YHanHelper.oAuthLogin. Each one shows the same SSO dialog text first.
            case R.id.login_for_qq: // Qq登录
                // 显示加载对话框
                mLoadingDialogAsist.showHandleDialog(getString(R.string.yh_dialog_sso_page_tips));
                // 第三方授权登录
                YHanHelper.oAuthLogin(this, OAuthUtils.Platform.TENCENT);
                break;
            case R.id.login_for_weichat: // 微信登陆
                // 显示加载对话框
                mLoadingDialogAsist.showHandleDialog(getString(R.string.yh_dialog_sso_page_tips));
                // 第三方授权登录
                YHanHelper.oAuthLogin(this, OAuthUtils.Platform.WEICHAT);
                break;
            case R.id.login_for_weibo: // 微博登陆
                // 显示加载对话框
                mLoadingDialogAsist.showHandleDialog(getString(R.string.yh_dialog_sso_page_tips));
                // 第三方授权登录
                YHanHelper.oAuthLogin(this, OAuthUtils.Platform.WEIBO);
                break;
        }
    }

    /**
     * Every activity result goes to both OAuth result handlers with the same arguments, the
     * Tencent handler first and the SSO handler second.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mOAuthUtils.onTencentActivityResult(requestCode, resultCode, data);
        mOAuthUtils.onSsoHandlerActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back is handed to QModel's clickSecondBackOfExit with a null second argument, and the
        // default back handling is not called.
        QModel.getInstance().clickSecondBackOfExit(this,null);
    }
}
