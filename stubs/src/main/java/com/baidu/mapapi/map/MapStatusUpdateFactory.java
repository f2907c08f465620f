/*
 * Stand-in for the Baidu Map SDK camera-change factory (the Baidu Map SDK is not served by any
 * registry here).
 */
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
