/*
 * Stand-in for the Baidu Location SDK client (the Baidu Location SDK is not served by any
 * registry here): a device. start() and requestLocation() deliver a fix to every registered
 * listener on the main thread (through a Handler); with a scan span of 1000 ms or more, start()
 * keeps delivering one fix per span until stop(). Where the phone is comes from system
 * properties, so a run can choose it:
 *   yuehan.location.lat      latitude  (default 39.9042)
 *   yuehan.location.lng      longitude (default 116.4074)
 *   yuehan.location.city     city      (default 北京市)
 *   yuehan.location.address  address   (default 北京市东城区)
 *   yuehan.location.radius   accuracy radius in metres (default 30)
 * The values are handed over as they are, whatever coordinate type the options ask for.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();

    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mDeliver = new Runnable() {
        @Override
        public void run() {
            deliver();
        }
    };

    private final Runnable mScan = new Runnable() {
        @Override
        public void run() {
            deliver();
            if (mStarted && mOption.getScanSpan() >= 1000) {
                mHandler.postDelayed(this, mOption.getScanSpan());
            }
        }
    };

    /**
     * The stand-in reads no sensor, so the context is not kept.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option != null ? option : new LocationClientOption();
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(mScan);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mScan);
        mHandler.removeCallbacks(mDeliver);
    }

    /**
     * Asks for one more fix. Returns 0 when it was queued, 1 when the client is not started.
     */
    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        mHandler.post(mDeliver);
        return 0;
    }

    private void deliver() {
        if (!mStarted) {
            return;
        }
        BDLocation location = readLocation();
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
            if (!mStarted) {
                break;
            }
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation readLocation() {
        double latitude = number("yuehan.location.lat", 39.9042);
        double longitude = number("yuehan.location.lng", 116.4074);
        float radius = (float) number("yuehan.location.radius", 30);
        String city = null;
        String address = null;
        if (mOption.isNeedAddress()) {
            city = System.getProperty("yuehan.location.city", "北京市");
            address = System.getProperty("yuehan.location.address", "北京市东城区");
        }
        return new BDLocation(latitude, longitude, radius, 0f, city, address);
    }

    private static double number(String key, double fallback) {
        String value = System.getProperty(key);
        if (value == null || value.trim().length() == 0) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
