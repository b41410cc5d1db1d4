/*
 * Stand-in for Baidu LocSDK's com.baidu.location.LocationClientOption (plain stand-in): the options
 * of a LocationClient. The stand-in reports what the device already knows, so of these only the
 * scan span has an effect; the others are taken as given.
 */
package com.baidu.location;

/** How often and how a LocationClient reports. */
public class LocationClientOption {
    /** How the position is found. */
    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan;

    public void setLocationMode(LocationMode mode) {
    }

    /** Baidu's coordinate system name (e.g. "bd09ll"); the stand-in reports the device's own. */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes; below 1000 there is one fix only. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
