package com.alvotro.quickmode.utils.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alvotro.quickmode.app.QModel;

/**
 * The installed version of the application.
 */
public class Version {

    private static final Version INSTANCE = new Version();

    private Version() {
    }

    public static Version getInstance() {
        return INSTANCE;
    }

    /**
     * versionCode of the application's package, 0 when it cannot be read.
     */
    public int obtainVersionCode() {
        PackageInfo info = obtainPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * versionName of the application's package, "" when it cannot be read.
     */
    public String obtainVersionName() {
        PackageInfo info = obtainPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private PackageInfo obtainPackageInfo() {
        Context context = QModel.getApplicationContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("package not found: " + context.getPackageName(), e);
            return null;
        }
    }
}
