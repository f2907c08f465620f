/*
 * Stand-in for the Baidu Map SDK initializer (the Baidu Map SDK is not served by any registry
 * here). The stand-in map draws no tiles and needs no key, so initializing only records the
 * application context.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
