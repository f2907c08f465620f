/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry here): the base of a request sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
