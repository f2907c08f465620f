/*
 * Stand-in for the Sina Weibo SDK 3.x (not served by any registry here): the failure reported by sign-in and open API calls.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
