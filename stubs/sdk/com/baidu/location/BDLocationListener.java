/*
 * Stand-in for Baidu LocSDK's com.baidu.location.BDLocationListener (plain stand-in): hears fixes.
 */
package com.baidu.location;

/** Told of each fix, and of a Wi-Fi hotspot message (never sent by the stand-in). */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String message, int type);
}
