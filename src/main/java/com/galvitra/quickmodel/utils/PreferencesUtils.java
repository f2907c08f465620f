/*
 * Process-wide wrapper over one private SharedPreferences file, created on first use from the
 * application context so no activity is held.
 */
package com.galvitra.quickmodel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store kept in one SharedPreferences file of the application.
 */
public class PreferencesUtils {

    private static final String PREFERENCES_NAME = "quickmodel_preferences";

    private static PreferencesUtils mInstance;

    private final SharedPreferences mPreferences;

    private PreferencesUtils(Context context) {
        mPreferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesUtils getPreferences(Context context) {
        if (mInstance == null) {
            // Only the first caller's context matters; synchronized keeps two threads from
            // creating two instances.
            mInstance = new PreferencesUtils(context);
        }
        return mInstance;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        mPreferences.edit().putString(key, value).apply();
    }
}
