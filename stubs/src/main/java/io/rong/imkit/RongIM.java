/*
 * Stand-in for the RongCloud IM kit (the RongCloud 2.x SDK is not served by any registry here):
 * a chat service without server or UI of its own. connect goes through RongIMClient (see there
 * for how a token is accepted); startPrivateChat/startGroupChat open the app's conversation
 * screen with an ACTION_VIEW intent on
 * rong://<package>/conversation/{private|group}?targetId=<id>&title=<title>.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static RongIM sInstance;
    private static Context sContext;
    private static UserInfoProvider sUserInfoProvider;

    private RongIMClient mClient;

    private RongIM() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized RongIM getInstance() {
        if (sInstance == null) {
            sInstance = new RongIM();
        }
        return sInstance;
    }

    /**
     * Replaces any earlier connection.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIM im = getInstance();
        if (im.mClient != null) {
            im.mClient.disconnect();
        }
        im.mClient = RongIMClient.connect(applicationContext(), token, callback);
    }

    /**
     * The provider names the other side of a private chat opened without a title. The stand-in
     * shows no user info, so nothing is cached whatever isCacheUserInfo says.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        sUserInfoProvider = provider;
    }

    /**
     * The client while it is connected, else null.
     */
    public RongIMClient getRongIMClient() {
        return mClient != null && mClient.isConnected() ? mClient : null;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        if ((title == null || title.length() == 0) && sUserInfoProvider != null) {
            UserInfo userInfo = sUserInfoProvider.getUserInfo(targetId);
            if (userInfo != null) {
                title = userInfo.getName();
            }
        }
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetId, title);
    }

    /**
     * Signs the user out: disconnects and forgets the user info provider.
     */
    public void logout() {
        disconnect();
        sUserInfoProvider = null;
    }

    public void disconnect() {
        if (mClient != null) {
            mClient.disconnect();
            mClient = null;
        }
    }

    /**
     * The context given to init, else the running application's (null when there is none).
     */
    private static Context applicationContext() {
        if (sContext == null) {
            try {
                Object application = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (application instanceof Context) {
                    init((Context) application);
                }
            } catch (Exception e) {
                // no application: connect reports NOT_INIT
            }
        }
        return sContext;
    }

    private void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (sContext == null) {
            init(context);
        }
        Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId != null ? targetId : "")
                .appendQueryParameter("title", title != null ? title : "")
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
