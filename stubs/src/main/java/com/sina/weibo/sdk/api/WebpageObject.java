/*
 * Stand-in for the Sina Weibo SDK 3.x (not served by any registry here): a web page to share, as given.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    /** Thumbnail bytes (at most 32 KB). */
    public byte[] thumbData;
}
