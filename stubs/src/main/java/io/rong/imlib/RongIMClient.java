/*
 * Stand-in for the RongCloud IM client (the RongCloud 2.x SDK is not served by any registry
 * here): a chat connection with no server. connect accepts the token the app stored for its
 * signed-in user (the app's "yuehan_shared_preferences": login_user_rong_token or rong_yun_token)
 * and answers onSuccess with that user's id (login_user_id); any other token gets
 * onTokenIncorrect. Groups synced or joined are kept in memory; messages go nowhere. Every
 * callback runs on the main thread.
 */
package io.rong.imlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Group;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    private static final String APP_PREFERENCES = "yuehan_shared_preferences";

    public enum ErrorCode {
        NOT_INIT(1, "RongIM.init(Context) was not called"),
        NOT_CONNECTED(2, "the client is not connected");

        private final int mValue;
        private final String mMessage;

        ErrorCode(int value, String message) {
            mValue = value;
            mMessage = message;
        }

        public int getValue() {
            return mValue;
        }

        public String getMessage() {
            return mMessage;
        }
    }

    public abstract static class ConnectCallback {

        /** @param userId the id of the user the token belongs to */
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {

        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    private final Context mContext;
    private final String mToken;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Group> mGroups = new LinkedHashMap<String, Group>();
    private boolean mConnected;

    private RongIMClient(Context context, String token) {
        mContext = context;
        mToken = token;
    }

    /**
     * Starts a connection with the token and returns its client; the outcome arrives through the
     * callback.
     */
    public static RongIMClient connect(Context context, String token, ConnectCallback callback) {
        RongIMClient client = new RongIMClient(context, token);
        client.reconnect(callback);
        return client;
    }

    /**
     * Connects again with the token this client was made with.
     */
    public void reconnect(final ConnectCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext == null) {
                    mConnected = false;
                    if (callback != null) {
                        callback.onError(ErrorCode.NOT_INIT);
                    }
                    return;
                }
                String userId = userIdOf(mToken);
                mConnected = userId != null;
                if (callback != null) {
                    if (userId != null) {
                        callback.onSuccess(userId);
                    } else {
                        callback.onTokenIncorrect();
                    }
                }
            }
        });
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void disconnect() {
        mConnected = false;
    }

    /**
     * Replaces the groups the user belongs to.
     */
    public void syncGroup(final List<Group> groups, final OperationCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mConnected) {
                    if (callback != null) {
                        callback.onError(ErrorCode.NOT_CONNECTED);
                    }
                    return;
                }
                mGroups.clear();
                if (groups != null) {
                    for (Group group : groups) {
                        mGroups.put(group.getId(), group);
                    }
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void joinGroup(final String groupId, final String groupName, final OperationCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mConnected) {
                    if (callback != null) {
                        callback.onError(ErrorCode.NOT_CONNECTED);
                    }
                    return;
                }
                if (!mGroups.containsKey(groupId)) {
                    mGroups.put(groupId, new Group(groupId, groupName, null));
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * The signed-in user's id when the token is the one the app stored for that user, else null.
     */
    private String userIdOf(String token) {
        if (token == null || token.length() == 0) {
            return null;
        }
        SharedPreferences preferences = mContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        if (token.equals(preferences.getString("login_user_rong_token", null))
                || token.equals(preferences.getString("rong_yun_token", null))) {
            int userId = preferences.getInt("login_user_id", 0);
            return userId > 0 ? String.valueOf(userId) : null;
        }
        return null;
    }
}
