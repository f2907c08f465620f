/*
 * Drives third-party sign-in and sharing for QQ, WeChat and Weibo from one lazily created
 * singleton that holds an application context and a per-platform cache of SDK objects. WeChat
 * sign-in only sends an auth request; the profile obtained from its answer comes back through
 * reqAuth. Weibo sign-in runs SSO, stores the token with AccessTokenKeeper, reads the profile,
 * then posts the same app-login request. On success requestOAuthLogin writes tokens, user and
 * login type to SharedPreferences before opening HomeActivity. The activity hosting a Weibo
 * sign-in must forward onActivityResult to onSsoHandlerActivityResult while the handler is
 * pending.
 */
package com.galvitra.yuehan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvotro.quickmode.app.QModel;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.app.effect.SwitchLayoutAnimation;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.yuehan.app.Activity.HomeActivity;
import com.galvitra.yuehan.app.Activity.WBShareActivity;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.OAuthLoginData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.OAuthLoginResult;
import com.galvitra.yuehan.app.pojo.response.WeiChatUserInfo;
import com.galvitra.yuehan.net.NetworkRequester;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

/**
 * Sign-in and sharing through QQ, WeChat and Weibo. Each platform's SDK object is made once
 * (createPlatform / get); a completed third-party sign-in is exchanged for an app login (code 196),
 * saved like a password login, and opens the home screen. Failures are told with a toast.
 */
public class OAuthUtils {

    /**
     * Mapped to LogInOutManager.LoginType by loginType(), so a new value needs a case there; an
     * unmatched value falls to LOGIN_AUTH_WEIBO.
     */
    public enum Platform {
        TENCENT,
        WEICHAT,
        WEIBO
    }

    /** The app's registrations with the platforms. */
    private static final String QQ_APP_ID = "yuehan-qq-app-id";
    private static final String WX_APP_ID = "yuehan-wx-app-id";
    private static final String WX_APP_SECRET = "yuehan-wx-app-secret";
    private static final String WB_APP_KEY = "yuehan-weibo-app-key";
    /**
     * Given to AuthInfo together with the app key and scope, and handed to createPlatform callers
     * as the second Weibo key.
     */
    private static final String WB_REDIRECT_URL = "https://h5.sportsapp.example/oauth/weibo";
    private static final String WB_SCOPE = "all";

    /**
     * Only used with CommonUtils.isInstallApk to choose which QQ message the user sees.
     */
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static OAuthUtils sInstance;

    private Context mContext;
    /**
     * Filled by get(); a platform whose creation yields null (TENCENT) is never stored, so each
     * request for it retries and still returns null.
     */
    private final Map<Platform, Object> mPlatformObjects = new EnumMap<Platform, Object>(Platform.class);
    /**
     * Set for the span of one Weibo authorization and cleared by each of its three outcomes, so
     * results are forwarded only while a sign-in is pending; a second weiboSSOAuth replaces the
     * handler of the first.
     */
    private SsoHandler mSsoHandler;

    private OAuthUtils() {
    }

    /**
     * Uses the application context the app keeps.
     */
    public static synchronized OAuthUtils getInstance() {
        if (sInstance == null) {
            sInstance = new OAuthUtils();
        }
        // Filled only while still null, so a context set earlier by getInstance(Context) is kept.
        if (sInstance.mContext == null) {
            sInstance.mContext = QModel.getApplicationContext();
        }
        return sInstance;
    }

    /**
     * Unlike getInstance(), this always replaces the held context when one is given.
     */
    public static synchronized OAuthUtils getInstance(Context context) {
        OAuthUtils utils = getInstance();
        if (context != null) {
            // The application context is preferred so the singleton does not hold on to an
            // activity.
            Context appContext = context.getApplicationContext();
            utils.mContext = appContext != null ? appContext : context;
        }
        return utils;
    }

    public String getWXAppId() {
        return WX_APP_ID;
    }

    public String getWXAppSecret() {
        return WX_APP_SECRET;
    }

    public String getWBAppKey() {
        return WB_APP_KEY;
    }

    /**
     * The platform's SDK object: the IWXAPI for WEICHAT, the AuthInfo for WEIBO, null for TENCENT
     * (this build carries no QQ SDK).
     */
    public synchronized Object get(Platform platform) {
        // SDK objects are made with whichever mContext is current at the first request and kept
        // afterwards; a later context change does not rebuild them.
        Object object = mPlatformObjects.get(platform);
        if (object == null) {
            switch (platform) {
                case WEICHAT:
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, WX_APP_ID);
                    // The app is registered with WeChat once, when the IWXAPI is first made,
                    // before any sendReq on it.
                    api.registerApp(WX_APP_ID);
                    object = api;
                    break;
                case WEIBO:
                    object = new AuthInfo(mContext, WB_APP_KEY, WB_REDIRECT_URL, WB_SCOPE);
                    break;
                default:
                    break;
            }
            if (object != null) {
                mPlatformObjects.put(platform, object);
            }
        }
        return object;
    }

    /**
     * Makes the platform's SDK object and hands it with the platform's keys to the callback.
     */
    public void createPlatform(Context context, Platform platform, OnCreatePlatformCallback callback) {
        // The callback is invoked synchronously, on either the failure or the success path.
        if (context == null || platform == null) {
            callback.onFailure("no context or platform");
            return;
        }
        // Only fills a missing context; an existing one is kept here, even if it came from another
        // caller.
        if (mContext == null) {
            getInstance(context);
        }
        // Callers index platformKeys by this order: WEICHAT gives {id, secret}, WEIBO {key,
        // redirect, scope}, anything else {QQ id}.
        String[] keys;
        switch (platform) {
            case WEICHAT:
                keys = new String[]{WX_APP_ID, WX_APP_SECRET};
                break;
            case WEIBO:
                keys = new String[]{WB_APP_KEY, WB_REDIRECT_URL, WB_SCOPE};
                break;
            default:
                keys = new String[]{QQ_APP_ID};
                break;
        }
        // For TENCENT the platform object in the info is null, since get() makes nothing for it.
        callback.onSuccess(new OAuthInfo(platform, keys, get(platform)));
    }

    /**
     * QQ sign-in. This build carries no QQ Connect SDK, so it can only tell why it cannot sign in.
     */
    public void callTencentLogin(Activity context) {
        if (!CommonUtils.isInstallApk(context, QQ_PACKAGE)) {
            ToastUtils.displayToast(context, "没有安装QQ");
        } else {
            ToastUtils.displayToast(context, "QQ登录暂不可用");
        }
    }

    /**
     * Asks WeChat for a sign-in code; WXEntryActivity receives the answer.
     */
    public void callWXAPIOAuth2Login() {
        IWXAPI api = (IWXAPI) get(Platform.WEICHAT);
        SendAuth.Req req = new SendAuth.Req();
        // The scope asks for profile access; WeChat returns the state with its answer, and the
        // transaction is the current time in milliseconds as text.
        req.scope = "snsapi_userinfo";
        req.state = "yuehan_wx_login";
        req.transaction = String.valueOf(System.currentTimeMillis());
        // sendReq returns false when the request could not be handed to WeChat; the toast then
        // uses the singleton's context.
        if (!api.sendReq(req)) {
            ToastUtils.displayToast(mContext, "微信登录失败");
        }
    }

    /**
     * Signs in with Weibo and then into the app.
     */
    public void weiboSSOLogin(final Activity context) {
        weiboSSOAuth(context, new OnWeiboLoginCallback() {
            @Override
            public void onSuccess(Oauth2AccessToken token, User user, long expiresTime) {
                // Gender text maps to the server's number: "m" gives 1, "f" gives 2, anything
                // else, null included, gives 0.
                int sex = "m".equals(user.gender) ? 1 : "f".equals(user.gender) ? 2 : 0;
                // The Weibo uid is the account id, the platform tag comes from platformType, and
                // the large avatar URL is sent as the picture.
                OAuthLoginData data = new OAuthLoginData(token.getUid(), platformType(Platform.WEIBO),
                        user.screen_name, sex, user.avatar_large, "");
                requestOAuthLogin(context, data, Platform.WEIBO);
            }
        });
    }

    /**
     * Signs in with Weibo (single sign-on), keeps the token and reads the user's profile. The
     * callback's expiresTime is when the token expires (ms).
     */
    public void weiboSSOAuth(final Context context, final OnWeiboLoginCallback callback) {
        AuthInfo authInfo = (AuthInfo) get(Platform.WEIBO);
        // SsoHandler receives null instead of the context when the context is not an Activity.
        mSsoHandler = new SsoHandler(context instanceof Activity ? (Activity) context : null, authInfo);
        mSsoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                mSsoHandler = null;
                final Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
                // A missing or expired token ends the sign-in before anything is stored.
                if (token == null || !token.isSessionValid()) {
                    weiboFailed(context, callback, "微博授权失败");
                    return;
                }
                // The token is stored before the uid parse and profile fetch, so it stays saved
                // even when those later steps fail.
                AccessTokenKeeper.writeAccessToken(context, token);
                long uid;
                try {
                    // UsersAPI.show takes the uid as a long; a uid that is not numeric ends the
                    // sign-in as a failure.
                    uid = Long.parseLong(token.getUid());
                } catch (NumberFormatException e) {
                    weiboFailed(context, callback, "微博授权失败");
                    return;
                }
                // A second asynchronous call: only when the profile parses does the caller's
                // onSuccess run, with the token's own expiry time.
                new UsersAPI(context, WB_APP_KEY, token).show(uid, new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        User user = User.parse(response);
                        if (user == null) {
                            weiboFailed(context, callback, "微博登录失败");
                        } else {
                            callback.onSuccess(token, user, token.getExpiresTime());
                        }
                    }

                    @Override
                    public void onWeiboException(WeiboException e) {
                        weiboFailed(context, callback, "微博登录失败: " + e.getMessage());
                    }
                });
            }

            @Override
            public void onWeiboException(WeiboException e) {
                mSsoHandler = null;
                weiboFailed(context, callback, "微博登录失败: " + e.getMessage());
            }

            @Override
            public void onCancel() {
                mSsoHandler = null;
                weiboFailed(context, callback, "微博登录已取消");
            }
        });
    }

    /**
     * No QQ screen is ever started (no QQ Connect SDK in this build), so no result is QQ's.
     */
    public void onTencentActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the codes; nothing is forwarded.
        LogUtils.d("onTencentActivityResult[" + requestCode + "," + resultCode + "] ignored: no QQ SDK");
    }

    /**
     * Must be called from the hosting activity's onActivityResult for the Weibo SSO result to
     * reach the listener in weiboSSOAuth.
     */
    public void onSsoHandlerActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public void shareToWeichat(Context context, ShareParam param) {
        // WXSceneSession sends the page to a single chat; the friends variant below posts to the
        // WeChat timeline instead.
        shareToWX(context, param, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareToWeichatFriends(Context context, ShareParam param) {
        shareToWX(context, param, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * No QQ SDK in this build: the listener gets the reason as an error.
     */
    public void shareToQQ(Activity context, SimpleUiListener listener, ShareParam param) {
        // The same reason text is both shown as a toast and passed to the listener's onError.
        String reason = CommonUtils.isInstallApk(context, QQ_PACKAGE) ? "QQ分享暂不可用" : "没有安装QQ";
        ToastUtils.displayToast(context, reason);
        if (listener != null) {
            listener.onError(reason);
        }
    }

    /**
     * Opens the Weibo share screen with the param.
     */
    public void shareToWeibo(Context context, ShareParam param) {
        Intent intent = new Intent(context, WBShareActivity.class);
        // The receiving screen must read the param under this same extra key; ShareParam is
        // Parcelable so it can travel in the intent.
        intent.putExtra("weibo_share_param", param);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Exchanges a WeChat profile for an app login.
     */
    public void reqAuth(Context context, WeiChatUserInfo info, String openId, Platform platform) {
        // The WeChat sex value is passed on as WeChat gives it, while the Weibo path converts
        // gender text to a number first.
        OAuthLoginData data = new OAuthLoginData(openId, platformType(platform), info.nickname, info.sex,
                info.headimgurl, "");
        requestOAuthLogin(context, data, platform);
    }

    private void shareToWX(Context context, ShareParam param, int scene) {
        IWXAPI api = (IWXAPI) get(Platform.WEICHAT);
        if (!api.isWXAppInstalled()) {
            ToastUtils.displayToast(context, "没有安装微信");
            return;
        }
        // Only the target URL, title and summary reach WeChat; imageUrl and appName are not used
        // here.
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(param.targetUrl));
        message.title = param.title;
        message.description = param.summary;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The "webpage" prefix plus the current milliseconds gives each share request its own
        // transaction id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        if (!api.sendReq(req)) {
            ToastUtils.displayToast(context, "分享失败");
        }
    }

    /**
     * The toast comes first, so OnWeiboLoginCallback.onFailure overrides need not tell the user
     * again.
     */
    private void weiboFailed(Context context, OnWeiboLoginCallback callback, String message) {
        ToastUtils.displayToast(context, message);
        callback.onFailure(message);
    }

    /**
     * The platform's tag as the server knows it: the ordinal of LogInOutManager.LoginType.
     */
    private static String platformType(Platform platform) {
        // For example WEICHAT becomes LOGIN_AUTH_WEICHAT and is sent as that constant's ordinal in
        // text; reordering LoginType would change what the server receives.
        return String.valueOf(loginType(platform).ordinal());
    }

    private static LogInOutManager.LoginType loginType(Platform platform) {
        switch (platform) {
            case TENCENT:
                return LogInOutManager.LoginType.LOGIN_AUTH_TENCENT;
            case WEICHAT:
                return LogInOutManager.LoginType.LOGIN_AUTH_WEICHAT;
            default:
                return LogInOutManager.LoginType.LOGIN_AUTH_WEIBO;
        }
    }

    /**
     * Code 196. On status 1 the user is saved as signed in (by this platform) and the home screen
     * opens; otherwise the server's message is shown.
     */
    private void requestOAuthLogin(final Context context, OAuthLoginData data, final Platform platform) {
        // The application context is used for the request and toasts because the response can
        // arrive after the signing-in screen has closed.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        JsonVolleyHelper helper = new JsonVolleyHelper(appContext);
        helper.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                OAuthLoginResult result = GsonParser.getInstance().parse(response, OAuthLoginResult.class);
                Basis basis = result != null ? result.getBasis() : null;
                // No parsed result, no basis, a status other than 1, or no data all take the error
                // path with code 0, showing the server's message or "登录失败" when it is empty.
                if (basis == null || basis.getStatus() != 1 || result.getData() == null) {
                    String msg = basis != null ? basis.getMsg() : null;
                    onErrorHappened(0, CommonUtils.isEmpty(msg) ? "登录失败" : msg);
                    return;
                }
                OAuthLoginResult.Data user = result.getData();
                SharedPreferences preferences = SharedPreferences.getInstance();
                // Everything the session needs is written here, before the home screen is opened.
                preferences.saveLoginStatus(LogInOutManager.LoginStatus.STATUS_OAUTH_LOGIN);
                preferences.saveLoginType(loginType(platform));
                preferences.saveUserToken(user.getToken());
                preferences.saveRongYunToken(user.getRongyunToken());
                preferences.saveOverall(user.getOverall());
                preferences.saveLoginUser(result);
                preferences.saveAllUserIds(user.getUserId());

                // The signing-in screen is closed when it is still open; otherwise home starts
                // in a new task from the application.
                boolean fromScreen = context instanceof Activity && !((Activity) context).isFinishing();
                // The same flag chooses the context that starts HomeActivity and is passed on to
                // sceneTo.
                QModelHelper.getActivityScenes(fromScreen ? context : appContext, HomeActivity.class)
                        .sceneTo(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT, fromScreen);
            }

            @Override
            public void onErrorHappened(int code, String message) {
                ToastUtils.displayToast(appContext, message);
            }
        });
        // The login data is wrapped in a RequestEntity and serialized as a JSON object for the
        // POST body.
        helper.sendPostRequest(NetworkRequester.ISPORTS_HOST + NetworkRequester.OAUTH_LOGIN,
                PojoUtils.toJSONString(new RequestEntity<OAuthLoginData>(data), JSONReflector.JSONType.OBJECT));
    }

    /**
     * What is shared: title, summary, target page, image and the sharing app's name.
     */
    public static class ShareParam implements Parcelable {

        public String appName;
        public String title;
        public String summary;
        public String targetUrl;
        public String imageUrl;

        public ShareParam() {
        }

        /**
         * Fields are read in the same order writeToParcel writes them; changing one order without
         * the other swaps values.
         */
        protected ShareParam(Parcel in) {
            appName = in.readString();
            title = in.readString();
            summary = in.readString();
            targetUrl = in.readString();
            imageUrl = in.readString();
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        @Override
        public int describeContents() {
            // The parcel holds only strings, no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(appName);
            dest.writeString(title);
            dest.writeString(summary);
            dest.writeString(targetUrl);
            dest.writeString(imageUrl);
        }

        /**
         * Required by Parcelable so the intent can rebuild a ShareParam on the receiving side.
         */
        public static final Creator<ShareParam> CREATOR = new Creator<ShareParam>() {
            @Override
            public ShareParam createFromParcel(Parcel in) {
                return new ShareParam(in);
            }

            @Override
            public ShareParam[] newArray(int size) {
                return new ShareParam[size];
            }
        };
    }

    /**
     * A platform ready to use: its keys and its SDK object.
     */
    public static class OAuthInfo {

        public final Platform platform;
        /**
         * Ordered as createPlatform fills it for the platform.
         */
        public final String[] platformKeys;
        /**
         * Its type depends on the platform (IWXAPI, AuthInfo, or null), so callers cast it
         * themselves.
         */
        private final Object platformObject;

        public OAuthInfo(Platform platform, String[] platformKeys, Object platformObject) {
            this.platform = platform;
            this.platformKeys = platformKeys;
            this.platformObject = platformObject;
        }

        public Object getPlatformObject() {
            return platformObject;
        }
    }

    public abstract static class OnCreatePlatformCallback {

        /**
         * Called synchronously from createPlatform with the platform's keys and SDK object.
         */
        public abstract void onSuccess(OAuthInfo info);

        /**
         * Override to hear why the platform could not be made.
         */
        public void onFailure(String message) {
            // createPlatform calls this only when the context or platform is null.
            LogUtils.d("createPlatform-onFailure[" + message + "]");
        }
    }

    public abstract static class OnWeiboLoginCallback {

        public abstract void onSuccess(Oauth2AccessToken token, User user, long expiresTime);

        /**
         * Override to hear why the sign-in failed (the user has already been told by a toast).
         */
        public void onFailure(String message) {
            LogUtils.d("weiboLogin-onFailure[" + message + "]");
        }
    }

    /**
     * Hears the outcome of a QQ request and logs it.
     */
    public static class SimpleUiListener {

        /**
         * The defaults only log, so a plain SimpleUiListener shows the user nothing.
         */
        public void onComplete(Object response) {
            LogUtils.d("QQ-onComplete[" + response + "]");
        }

        public void onError(String message) {
            LogUtils.d("QQ-onError[" + message + "]");
        }

        public void onCancel() {
            LogUtils.d("QQ-onCancel");
        }
    }

    /**
     * Tells the user how a QQ share ended.
     */
    public static class QQShareListener extends SimpleUiListener {

        @Override
        public void onComplete(Object response) {
            super.onComplete(response);
            // The application context is used because this listener is not tied to any screen.
            ToastUtils.displayToast(QModel.getApplicationContext(), "分享成功");
        }

        @Override
        public void onError(String message) {
            super.onError(message);
            // No toast here: shareToQQ has already shown the reason before calling onError.
            LogUtils.d("QQ share failed: " + message);
        }

        @Override
        public void onCancel() {
            super.onCancel();
            // Cancelling tells the user with a toast, as completing does.
            ToastUtils.displayToast(QModel.getApplicationContext(), "分享已取消");
        }
    }
}
