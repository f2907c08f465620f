/*
 * Stand-in for the Sina Weibo SDK 3.x (not served by any registry here): receives the Weibo client's answer to a share.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
