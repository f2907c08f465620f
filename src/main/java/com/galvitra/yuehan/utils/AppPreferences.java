package com.galvitra.yuehan.utils;

import com.galvitra.yuehan.app.pojo.response.LoginUser;

/**
 * The app's saved settings as the newer screens read them; the values live in the one store that
 * SharedPreferences writes.
 */
public final class AppPreferences {

    private static AppPreferences mAppPreferences;

    private AppPreferences() {
    }

    public static synchronized AppPreferences getInstance() {
        if (mAppPreferences == null) {
            mAppPreferences = new AppPreferences();
        }
        return mAppPreferences;
    }

    /**
     * The chosen city, 1607 (Shenzhen) until one is saved.
     */
    public int obtainCityId() {
        return SharedPreferences.getInstance().obtainCityId();
    }

    /**
     * The saved login user; a user that was never saved comes back with id 0.
     */
    public LoginUser obtainLoginUser() {
        LoginUser loginUser = new LoginUser();
        loginUser.setData(SharedPreferences.getInstance().obtainLoginUser());
        return loginUser;
    }
}
