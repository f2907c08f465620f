/*
 * Stand-in for the Sina Weibo SDK 3.x (not served by any registry here): the base of a request sent to the Weibo client.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    public String transaction;
}
