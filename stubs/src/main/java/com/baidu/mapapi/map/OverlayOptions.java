/*
 * Stand-in for the Baidu Map SDK overlay description (the Baidu Map SDK is not served by any
 * registry here): what BaiduMap.addOverlay turns into a marker.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Marker createMarker();
}
