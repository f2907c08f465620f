/*
 * Stand-in for the Baidu Map SDK marker description (the Baidu Map SDK is not served by any
 * registry here): position, icon and the caller's extra bundle.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

    private LatLng mPosition;
    private Bundle mExtraInfo;
    private BitmapDescriptor mIcon;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    @Override
    Marker createMarker() {
        if (mPosition == null) {
            throw new IllegalArgumentException("when you add a marker, you must set its position");
        }
        return new Marker(mPosition, mIcon, mExtraInfo);
    }
}
