/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry here): a shared message (title, description and the shared object).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public String title;
    public String description;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
