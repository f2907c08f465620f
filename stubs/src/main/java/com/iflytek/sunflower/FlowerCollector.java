/*
 * Stand-in for the iFlytek Sunflower analytics collector (not served by any registry here):
 * an analytics service, so the user data it is given goes nowhere.
 */
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {

    public enum Gender {
        Male, Female
    }

    public static void setUserID(Context context, String userId) {
    }

    public static void setGender(Context context, Gender gender) {
    }
}
