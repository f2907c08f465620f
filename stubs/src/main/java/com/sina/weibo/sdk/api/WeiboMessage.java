/*
 * Stand-in for the Sina Weibo SDK 3.x (not served by any registry here): a single-object share message.
 */
package com.sina.weibo.sdk.api;

public class WeiboMessage {

    public WebpageObject mediaObject;
}
