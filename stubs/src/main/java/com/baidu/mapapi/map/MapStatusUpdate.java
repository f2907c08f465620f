/*
 * Stand-in for the Baidu Map SDK camera change (the Baidu Map SDK is not served by any registry
 * here): carries the status that BaiduMap.setMapStatus applies.
 */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
