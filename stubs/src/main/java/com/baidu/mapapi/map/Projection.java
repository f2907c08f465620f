/*
 * Stand-in for the Baidu Map SDK screen/geo projection (the Baidu Map SDK is not served by any
 * registry here): Web-Mercator with 256 * 2^zoom pixels round the world, the map's target at the
 * centre of the map view. A snapshot of the map at the time BaiduMap.getProjection was called.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private static final double MAX_LATITUDE = 85.05112878;

    private final double mWorldSize;
    private final double mCenterX;
    private final double mCenterY;
    private final int mWidth;
    private final int mHeight;

    Projection(MapStatus status, int width, int height) {
        mWorldSize = 256.0 * Math.pow(2, status.zoom);
        mCenterX = worldX(status.target.longitude);
        mCenterY = worldY(status.target.latitude);
        mWidth = width;
        mHeight = height;
    }

    public LatLng fromScreenLocation(Point point) {
        double x = mCenterX + (point.x - mWidth / 2.0);
        double y = mCenterY + (point.y - mHeight / 2.0);
        double longitude = x / mWorldSize * 360.0 - 180.0;
        longitude = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * y / mWorldSize;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    Point toScreenLocation(LatLng latLng) {
        double x = worldX(latLng.longitude) - mCenterX + mWidth / 2.0;
        double y = worldY(latLng.latitude) - mCenterY + mHeight / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    /**
     * Ground metres covered by one pixel at the given latitude.
     */
    double metersPerPixel(double latitude) {
        return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * 6378137.0 / mWorldSize;
    }

    private double worldX(double longitude) {
        return (longitude + 180.0) / 360.0 * mWorldSize;
    }

    private double worldY(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * mWorldSize;
    }
}
