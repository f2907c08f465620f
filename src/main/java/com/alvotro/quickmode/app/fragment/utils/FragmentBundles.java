package com.alvotro.quickmode.app.fragment.utils;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared store of fragment arguments, keyed by fragment tag (the fragment class name).
 */
public final class FragmentBundles {

    private static FragmentBundles sDefault;

    private final Map<String, Bundle> mBundles = new HashMap<String, Bundle>();

    private FragmentBundles() {
    }

    public static synchronized FragmentBundles getDefault() {
        if (sDefault == null) {
            sDefault = new FragmentBundles();
        }
        return sDefault;
    }

    /**
     * The same shared store as {@link #getDefault()}.
     */
    public static FragmentBundles getInstance() {
        return getDefault();
    }

    /**
     * Stores the bundle under the tag, replacing an earlier one.
     */
    public synchronized void put(String tag, Bundle bundle) {
        mBundles.put(tag, bundle);
    }

    /**
     * The bundle stored under the tag, or null.
     */
    public synchronized Bundle get(String tag) {
        return mBundles.get(tag);
    }
}
