/*
 * Stand-in for the Sina Weibo SDK 3.x (not served by any registry here): a share message for clients that take several objects (only the media
 * object is used here).
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public WebpageObject mediaObject;
}
