/*
 * Keeps the app's signed-in state. login posts the credentials through NetworkRequester and, on an
 * accepted reply, writes the user, tokens and credentials to the app's SharedPreferences store and
 * to YHanHelper. logout asks the server to end the session, then clears both stores and restarts
 * the UI at the login screen. Whether someone is signed in is judged only from the stored token.
 * Results reach the caller through OnLoginCallback, whose onFailed covers network errors, rejected
 * replies and empty input alike.
 */
package com.galvitra.yuehan.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.app.activity.LoginActivity;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.LoginData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.LoginUser;
import com.galvitra.yuehan.net.NetworkRequester;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class LogInOutManager {

    /**
     * Created eagerly with the class, so getInstance always returns the same object.
     */
    private static final LogInOutManager mLogInOutManager = new LogInOutManager();

    public static synchronized LogInOutManager getInstance() {
        return mLogInOutManager;
    }


    /**
     * A non-empty saved token counts as signed in; the server is not asked.
     */
    public boolean isLogin() {
        String token = SharedPreferences.getInstance().obtainUserToken();
        return !TextUtils.isEmpty(token);
    }

    /**
     * Logs in with account and password (code 101). On status 1 the user, its tokens and the
     * credentials are saved and the user becomes the signed-in one before onSuccess; any other
     * status calls onFailed with no error and the server's message.
     */
    public void login(Context context, final String account, final String password, final OnLoginCallback callback) {
        NetworkRequester.login(context, account, password, new AsyncURLConnJSONResponse() {
            @Override
            public void onWrite(AbClientExecutor executor, HttpURLConnection connection) throws IOException, JSONException, IllegalAccessException {
                // The body is the credentials wrapped in a RequestEntity and serialized as a JSON
                // object.
                RequestEntity<LoginData> entity = new RequestEntity<>(new LoginData(account, password));
                executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
            }

            @Override
            public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {
                ResultEntity<LoginUser> entity = new ResultEntity<>(data, LoginUser.class);
                Basis basis = entity.getBasis();
                Object user = entity.getData();
                // The instanceof test also rejects a reply whose data is missing, sending it to
                // onFailed even when the status is 1.
                if (basis != null && basis.getStatus() == 1 && user instanceof LoginUser) {
                    LoginUser loginUser = (LoginUser) user;
                    saveLogin(account, password, loginUser);
                    callback.onSuccess(loginUser, 101);
                } else {
                    // error is null here, which lets a caller tell a server-side rejection from a
                    // transport failure.
                    callback.onFailed(null, basis == null ? null : basis.getMsg());
                }
            }

            @Override
            public void onFailure(HttpError error, Object extras) {
                // Transport failures pass the library's error and extras through unchanged.
                callback.onFailed(error, extras);
            }
        });
        // NetworkRequester.login only sends when both are filled; it has shown why it did not.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            callback.onFailed(null, null);
        }
    }

    /**
     * Builds the nested Data from the top-level fields when the reply lacks it, so the saved user
     * always has one. It then stores account, password, both tokens and the overall value, and
     * marks the login as account login with STATUS_LOGIN. It saves the whole user and only last
     * makes it the in-memory user.
     */
    private void saveLogin(String account, String password, LoginUser user) {
        if (user.getData() == null) {
            user.setData(new LoginUser.Data(user.getUserId(), user.getName(), user.getPortrait(),
                    user.getRongyunToken(), user.getToken(), user.getOverall(), user.getTags()));
        }
        SharedPreferences preferences = SharedPreferences.getInstance();
        preferences.saveUserAccount(account);
        preferences.saveUserPassword(password);
        preferences.saveUserToken(user.getToken());
        preferences.saveRongYunToken(user.getRongyunToken());
        preferences.saveOverall(user.getOverall());
        preferences.saveLoginType(LoginType.LOGIN_NONE);
        preferences.saveLoginStatus(LoginStatus.STATUS_LOGIN);
        preferences.saveLoginUser(user);
        YHanHelper.setUser(user);
    }

    /**
     * Signs out (code 198), forgets the signed-in user and its token, and shows the login screen
     * in place of every open one. The local sign-out happens even when the server cannot be
     * reached.
     */
    public void logout(final Context context) {
        NetworkRequester.logout(context, new AsyncURLConnJSONResponse() {
            @Override
            public void onWrite(AbClientExecutor executor, HttpURLConnection connection) throws IOException, JSONException, IllegalAccessException {
                // An empty RequestEntity is still sent as the body.
                executor.doWrite(PojoUtils.toJSONString(new RequestEntity<Object>(), JSONReflector.JSONType.OBJECT));
            }

            @Override
            public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {
                signOutLocally(context);
            }

            @Override
            public void onFailure(HttpError error, Object extras) {
                signOutLocally(context);
            }
        });
    }

    /**
     * Clears the saved login and drops the in-memory user. It then starts LoginActivity with
     * NEW_TASK and CLEAR_TASK, so every activity in the task is finished and back cannot return to
     * them. NEW_TASK also allows starting from a non-activity context.
     */
    private void signOutLocally(Context context) {
        SharedPreferences.getInstance().loginOut();
        YHanHelper.setUser(null);
        ActivityScenes scenes = QModelHelper.getActivityScenes(context, LoginActivity.class);
        scenes.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT, true);
    }

    public enum LoginType {
        LOGIN_NONE,         // 账号登录
        LOGIN_AUTH_TENCENT,  // QQ账号认证登录
        LOGIN_AUTH_WEICHAT, // 微信账号认证登录
        LOGIN_AUTH_WEIBO;   // 新浪微博账号认证登录

        /**
         * Maps 0 to 3 to the constants in declaration order; any other tag returns null.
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
         * Maps 0 to 2 in declaration order; any other tag returns null.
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

    /**
     * onSuccess receives 101 as its request code. onFailed gets either a network error with its
     * extras, or a null error with the server message or null.
     */
    public interface OnLoginCallback {

        void onSuccess(LoginUser loginUser, int requestCode);
        void onFailed(HttpError error, Object obj);
    }
}
