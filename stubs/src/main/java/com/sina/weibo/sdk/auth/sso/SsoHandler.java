/*
 * Stand-in for the Sina Weibo SDK 3.x (not served by any registry here): single sign-on through the Weibo client, which is never installed, so
 * authorize reports the failure to its listener (on the main thread) and never succeeds.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("Weibo client is not installed"));
            }
        });
    }

    /**
     * Takes the Weibo client's answer from an activity result. The stand-in never starts the
     * client for a result, so no result is ever its own.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
