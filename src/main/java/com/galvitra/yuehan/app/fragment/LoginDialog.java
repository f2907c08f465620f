/*
 * Login dialog. onCreateDialog inflates the layout into a light MaterialDialog, keeps an
 * OAuthUtils instance, fills the fields with the stored account and password, and wires every
 * button to onClick. onClick dispatches by view id to password recovery, account login, the
 * register dialog, or third-party login. login posts the typed credentials and, on status 1, saves
 * the session data and opens HomeActivity. oAuthLogin creates the chosen platform and starts its
 * login flow; Tencent and Weibo results come back through onActivityResult, which uses the
 * instance set in onCreateDialog, so that method must have run first.
 */
package com.galvitra.yuehan.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.QModelHelper;
import com.galvitra.quickmodel.app.effect.SwitchLayoutAnimation;
import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.dialog.MaterialDialog;
import com.galvitra.quickmodel.widget.dialog.Theme;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.HomeActivity;
import com.galvitra.yuehan.app.Activity.LostPassActivity;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.LoginData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.LoginUser;
import com.galvitra.yuehan.utils.DialogUtils;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.LogInOutManager;
import com.galvitra.yuehan.utils.OAuthUtils;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 登录窗口
 */
public class LoginDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onCreateDialog and used only by onActivityResult; oAuthLogin gets its own local
     * instance from the Activity it is passed.
     */
    private OAuthUtils mOAuthUtils;

    private EditText etPhone, etPass;
    private Button btnLogin, btnRegister;
    private TextView tvLostPass;
    private TextView layoutQQ, layoutWechat, layoutSina;

    /**
     * Returns the dialog without showing it; show() below creates and shows one in a single call.
     */
    public static LoginDialog newInstance() {
        return new LoginDialog();
    }

    public static void show(FragmentActivity context) {
        LoginDialog dialog = new LoginDialog();
        // Shown with the class's simple name as the fragment tag.
        dialog.show(context.getSupportFragmentManager(), LoginDialog.class.getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent, because the builder attaches the view as the dialog's custom
        // view.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_login, null);
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .theme(Theme.LIGHT)
                .customView(contentView, false)
                .build();

        mOAuthUtils = OAuthUtils.getInstance(getActivity());

        // findView must run before initListener, because initListener dereferences the view fields
        // that findView assigns.
        findView(contentView);
        initListener();
        return dialog;
    }

    private void initListener() {
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        tvLostPass.setOnClickListener(this);
        layoutQQ.setOnClickListener(this);
        layoutWechat.setOnClickListener(this);
        layoutSina.setOnClickListener(this);
    }

    private void findView(View contentView) {
        etPhone = (EditText) contentView.findViewById(R.id.et_login_phone);
        etPass = (EditText) contentView.findViewById(R.id.et_login_pass);
        btnLogin = (Button) contentView.findViewById(R.id.btn_login_login);
        btnRegister = (Button) contentView.findViewById(R.id.btn_login_register);
        tvLostPass = (TextView) contentView.findViewById(R.id.tv_login_lost_pass);
        layoutQQ = (TextView) contentView.findViewById(R.id.layout_login_qq);
        layoutWechat = (TextView) contentView.findViewById(R.id.layout_login_wechat);
        layoutSina = (TextView) contentView.findViewById(R.id.layout_login_sina);

        // Prefills the fields with the account and password that a successful login() saves.
        SharedPreferences mSharedPreferences = SharedPreferences.getInstance();
        String account = mSharedPreferences.obtainUserAccount();
        String password = mSharedPreferences.obtainUserPassword();
        etPass.setText(password);
        etPhone.setText(account);
    }

    @Override
    public void onClick(View v) {
        // Views whose ids are not listed here are ignored.
        switch (v.getId()) {
            case R.id.tv_login_lost_pass:
                lostPass();
                break;

            case R.id.btn_login_login:
                login();
                break;

            case R.id.btn_login_register:
                showRegisterDialog();
                break;

            case R.id.layout_login_qq:
                oAuthLogin(getActivity(), OAuthUtils.Platform.TENCENT);
                break;

            case R.id.layout_login_wechat:
                oAuthLogin(getActivity(), OAuthUtils.Platform.WEICHAT);
                break;

            case R.id.layout_login_sina:
                oAuthLogin(getActivity(), OAuthUtils.Platform.WEIBO);
                break;

            default:
                break;
        }
    }

    /**
     * 忘记密码
     */
    private void lostPass() {
        Intent intent = new Intent(getActivity(), LostPassActivity.class);
        startActivity(intent);
    }

    /**
     * 第三方登录
     */
    public void oAuthLogin(final Activity context, final OAuthUtils.Platform platform) {
        // The progress dialog is shown before the asynchronous platform creation, and each path
        // through onSuccess and onFailure dismisses it exactly once.
        DialogUtils.showProgressDialog(getActivity());
        final OAuthUtils mOAuthUtils = OAuthUtils.getInstance(context);
        mOAuthUtils.createPlatform(context, platform, new OAuthUtils.OnCreatePlatformCallback() {
            @Override
            public void onSuccess(OAuthUtils.OAuthInfo info) {
                switch (platform) {
                    case TENCENT:
                        // When the package check fails, the dialog is dismissed and the method
                        // returns early, which skips the final dismissal at the end of onSuccess.
                        if (CommonUtils.isInstallApk(context, "com.tencent.mm")) {
                            mOAuthUtils.callTencentLogin(context);
                        } else {
                            DialogUtils.dismissProgressDialog();
                            ToastUtils.displayToast(context, "没有安装APP");
                            return;
                        }
                        break;

                    case WEICHAT:
                        // For WeChat the platform object from the callback is cast to IWXAPI, and
                        // its own install check decides whether the login call is made.
                        IWXAPI mIWXAPI = (IWXAPI)info.getPlatformObject();
                        if (mIWXAPI.isWXAppInstalled()) {
                            mOAuthUtils.callWXAPIOAuth2Login();
                        } else {
                            DialogUtils.dismissProgressDialog();
                            ToastUtils.displayToast(context, "没有安装APP");
                            return;
                        }
                        break;

                    case WEIBO:
                        mOAuthUtils.weiboSSOLogin(context);
                        break;

                    default:
                        break;
                }
                // Reached after the platform login call has been started, so the spinner closes
                // before the platform replies.
                DialogUtils.dismissProgressDialog();
            }

            @Override
            public void onFailure(String message) {
                DialogUtils.dismissProgressDialog();
            }
        });
    }

    /**
     * 登录
     */
    private void login() {
        // Both fields are trimmed and sent as they are; empty input is not checked here and is
        // left to the server.
        final String account = etPhone.getText().toString().trim();
        final String password = etPass.getText().toString().trim();
        RequestEntity entity = new RequestEntity(new LoginData(account, password));

        JsonVolleyHelper request = new JsonVolleyHelper(this.getActivity());
        request.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                // Parses the response's string form into LoginUser, which holds the status, the
                // user data and the level messages.
                LoginUser loginUser = GsonParser.getInstance().parse(response.toString(), LoginUser.class);
                Basis basis = loginUser.getBasis();
                int status = basis.getStatus();
                String msg = basis.getMsg();
                Context context = getActivity();
                // Only statuses 0 and 1 are handled; any other status does nothing.
                switch (status) {
                    case 0:
                        status = basis.getStatus();
                        // An empty server message is replaced with the localized failure text, and
                        // the case then goes through onErrorHappened, so a rejected login shows
                        // the same toast and clears the password just as a network error does.
                        if (msg.equals("")) {
                            msg = context.getResources().getString(R.string.yh_login_failed);
                        }
                        onErrorHappened(status, msg);
                        break;

                    case 1:
                        LoginUser.Data data = loginUser.getData();
                        // Reports the sign-in to analytics with the numeric user id converted to a
                        // string.
                        MobclickAgent.onProfileSignIn(data.getUserId() + "");
                        // All session values are saved before navigating, so HomeActivity can read
                        // them as soon as it starts.
                        SharedPreferences.getInstance().saveLoginStatus(LogInOutManager.LoginStatus.STATUS_LOGIN);
                        SharedPreferences.getInstance().saveLoginType(LogInOutManager.LoginType.LOGIN_NONE);
                        SharedPreferences.getInstance().saveUserAccount(account);
                        SharedPreferences.getInstance().saveUserPassword(password);
                        SharedPreferences.getInstance().saveUserToken(data.getToken());
                        SharedPreferences.getInstance().saveRongYunToken(data.getRongyunToken());
                        SharedPreferences.getInstance().saveOverall(data.getOverall());
                        SharedPreferences.getInstance().saveLoginUser(loginUser);
                        SharedPreferences.getInstance().saveAllUserIds(loginUser.getData().getUserId());

                        // 资料未完善时带上Overall标记进入首页，否则直接进入首页
                        if (0 == data.getOverall()) {
                            // This branch only runs when Overall is 0, so the extra always carries
                            // 0; otherwise both branches open HomeActivity with the same
                            // right-to-left slide.
                            ActivityScenes perfectInformationScenes = QModelHelper.getActivityScenes(context, HomeActivity.class);
                            perfectInformationScenes.putExtra("Overall", data.getOverall());
                            perfectInformationScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT, true);
                        } else {
                            ActivityScenes mainScenes = QModelHelper.getActivityScenes(context, HomeActivity.class);
                            mainScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT, true);
                        }
                        // If the response carries level messages, only the first is shown.
                        if (!ListUtils.isEmpty(loginUser.getLevel())) {
                            ToastUtils.displayMidToast(context, loginUser.getLevel().get(0).getMsg());
                        }
                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                // Clears the password field after showing the message, so the user must type it
                // again before retrying.
                ToastUtils.displayMidToast(getActivity(), errorMsg);
                etPass.setText("");
            }
        });
        // The body is a RequestEntity wrapping LoginData(account, password), serialized as a JSON
        // object.
        request.sendPostRequest("http://api.sample-host.example/101", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    /**
     * 回调方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to both the Tencent handler and the Weibo SSO handler.
        mOAuthUtils.onTencentActivityResult(requestCode, resultCode, data);
        mOAuthUtils.onSsoHandlerActivityResult(requestCode, resultCode, data);
    }

    private void showRegisterDialog() {
        // The login dialog is dismissed before the register dialog opens, so only one of them
        // shows; the host must be an AppCompatActivity or the cast fails.
        dismiss();
        RegisterDialog.show((AppCompatActivity) getActivity());
    }
}
