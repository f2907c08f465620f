/*
 * Stand-in for the Baidu Location SDK options (the Baidu Location SDK is not served by any
 * registry here): coordinate type, interval between fixes (below 1000 ms: one fix per start or
 * request) and whether fixes carry city and address.
 */
package com.baidu.location;

public class LocationClientOption {

    private String mCoorType = "gcj02";
    private int mScanSpan;
    private boolean mIsNeedAddress;

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public int getScanSpan() {
        return mScanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }

    boolean isNeedAddress() {
        return mIsNeedAddress;
    }
}
