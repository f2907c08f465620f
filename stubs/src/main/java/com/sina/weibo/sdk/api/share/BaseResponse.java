/*
 * Stand-in for the Sina Weibo SDK 3.x (not served by any registry here): the outcome of a share (errCode 0 success, 1 cancelled, 2 failed).
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
    public String errMsg;
}
