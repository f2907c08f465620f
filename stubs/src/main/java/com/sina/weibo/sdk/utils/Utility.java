/*
 * Stand-in for the Sina Weibo SDK 3.x (not served by any registry here): helpers; generateGUID gives a fresh identifier for a shared object.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {

    private Utility() {
    }

    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
