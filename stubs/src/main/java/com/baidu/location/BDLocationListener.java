/*
 * Stand-in for the Baidu Location SDK listener (the Baidu Location SDK is not served by any
 * registry here): receives each fix a LocationClient delivers, on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
