package com.galvitra.yuehan.utils;

import android.content.Context;

import com.alvotro.quickmode.app.QModel;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps one Baidu LocationClient: options (coordinate type, scan span, with address) and the one
 * listener the caller sets. The caller starts and stops the client itself.
 */
public class BDLocationUtils {

    private final LocationClient mLocationClient;
    private BDLocationListener mBDLocationListener;

    /**
     * Uses the application context the app keeps.
     */
    public BDLocationUtils() {
        this(QModel.getApplicationContext());
    }

    public BDLocationUtils(Context context) {
        Context appContext = context.getApplicationContext();
        mLocationClient = new LocationClient(appContext != null ? appContext : context);
    }

    /**
     * @param coorType coordinate type of the fixes, e.g. "bd09ll"
     * @param scanSpan milliseconds between fixes; below 1000 one fix per start or request
     */
    public void buildLocationClientOptions(String coorType, int scanSpan) {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType(coorType);
        option.setScanSpan(scanSpan);
        // City and address are needed by every caller (city list, location upload).
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    public LocationClient getLocationClient() {
        return mLocationClient;
    }

    /**
     * Replaces the listener set before, if any.
     */
    public void setBDLocationListener(BDLocationListener listener) {
        if (mBDLocationListener != null) {
            mLocationClient.unRegisterLocationListener(mBDLocationListener);
        }
        mBDLocationListener = listener;
        if (listener != null) {
            mLocationClient.registerLocationListener(listener);
        }
    }
}
