/*
 * Stand-in for the Sina Weibo SDK 3.x (not served by any registry here): the outcome of an open API call (the JSON answer, or the failure).
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
