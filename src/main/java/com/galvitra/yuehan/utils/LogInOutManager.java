package com.galvitra.yuehan.utils;

import android.text.TextUtils;

import com.galvitra.yuehan.app.pojo.response.LoginUser;

public class LogInOutManager {

    private static final LogInOutManager mLogInOutManager = new LogInOutManager();

    public static synchronized LogInOutManager getInstance() {
        return mLogInOutManager;
    }


    /**
     * Logged in means the stored user token is non-empty. SharedPreferences is this package's
     * class.
     */
    public boolean isLogin() {
        String status = SharedPreferences.getInstance().obtainUserToken();
        return !TextUtils.isEmpty(status);
    }

    public enum LoginType {
        LOGIN_NONE,         // 账号登录
        LOGIN_AUTH_TENCENT,  // QQ账号认证登录
        LOGIN_AUTH_WEICHAT, // 微信账号认证登录
        LOGIN_AUTH_WEIBO;   // 新浪微博账号认证登录

        /**
         * Tags 0 to 3 map to the constants in declaration order. Any other tag returns null, so
         * callers must handle null.
         */
        public static LoginType getLoginType(int loginTypeTag){
            LoginType loginType = null;
            switch (loginTypeTag){
                case 0:
                    loginType = LoginType.LOGIN_NONE;
                    break;
                case 1:
                    loginType = LoginType.LOGIN_AUTH_TENCENT;
                    break;
                case 2:
                    loginType = LoginType.LOGIN_AUTH_WEICHAT;
                    break;
                case 3:
                    loginType = LoginType.LOGIN_AUTH_WEIBO;
                    break;
            }

            return loginType;

        }
    }

    public enum LoginStatus {
        STATUS_LOGOUT,          // 注销状态
        STATUS_LOGIN,           // 正常账号登录状态
        STATUS_OAUTH_LOGIN;     // OAuth2.0账号认证登录状态

        /**
         * Tags 0 to 2 map in declaration order. Any other tag returns null.
         */
        public static LoginStatus getLoginStatus(int loginStatusTag){
            LoginStatus loginStatus = null;
            switch (loginStatusTag){
                case 0:
                    loginStatus = LoginStatus.STATUS_LOGOUT;
                    break;
                case 1:
                    loginStatus = LoginStatus.STATUS_LOGIN;
                    break;
                case 2:
                    loginStatus = LoginStatus.STATUS_OAUTH_LOGIN;
                    break;
            }

            return loginStatus;
        }

    }

    public interface OnLoginCallback {

        void onSuccess(LoginUser loginUser, int requestCode);
        void onFailed(String error, Object obj);
    }
}
