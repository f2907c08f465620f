/*
 * Stand-in for the Baidu Location SDK fix (the Baidu Location SDK is not served by any registry
 * here): a value built by LocationClient from the device settings it reads.
 */
package com.baidu.location;

public class BDLocation {

    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;
    private final float mDirection;
    private final String mCity;
    private final String mAddrStr;

    BDLocation(double latitude, double longitude, float radius, float direction, String city, String addrStr) {
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mDirection = direction;
        mCity = city;
        mAddrStr = addrStr;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return mRadius;
    }

    /** Heading in degrees. */
    public float getDirection() {
        return mDirection;
    }

    /** Null when the client was not asked for an address. */
    public String getCity() {
        return mCity;
    }

    @Override
    public String toString() {
        return "BDLocation{" + mLatitude + "," + mLongitude + " r=" + mRadius + " city=" + mCity + " addr=" + mAddrStr + "}";
    }
}
