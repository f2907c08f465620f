/*
 * Stand-in for the Sina Weibo SDK 3.x (not served by any registry here): the users open API. There is no Weibo server to reach, so every call
 * reports a WeiboException to its listener (on the main thread).
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {

    private final Oauth2AccessToken mAccessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    /**
     * Reads a user's profile; the answer is the JSON that User.parse reads.
     */
    public void show(long uid, final RequestListener listener) {
        final String reason = mAccessToken == null || !mAccessToken.isSessionValid()
                ? "access token is not valid" : "Weibo open API is not reachable";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException(reason));
            }
        });
    }
}
