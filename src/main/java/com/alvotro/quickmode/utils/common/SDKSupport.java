package com.alvotro.quickmode.utils.common;

import android.os.Build;

/**
 * Checks of the running platform version.
 */
public class SDKSupport {

    private SDKSupport() {
    }

    /**
     * True when the device runs the given API level or a later one.
     */
    public static boolean isSupportTargetApiVersion(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
