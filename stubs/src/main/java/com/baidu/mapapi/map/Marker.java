/*
 * Stand-in for the Baidu Map SDK marker (the Baidu Map SDK is not served by any registry here):
 * a point on the map with an icon and the extra bundle it was added with.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker {

    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;
    private final Bundle mExtraInfo;

    Marker(LatLng position, BitmapDescriptor icon, Bundle extraInfo) {
        mPosition = position;
        mIcon = icon;
        mExtraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    LatLng getPosition() {
        return mPosition;
    }

    BitmapDescriptor getIcon() {
        return mIcon;
    }
}
