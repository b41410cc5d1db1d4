/*
 * Stand-in for Baidu LocSDK's com.baidu.location.BDLocation (location device, not rebuilt here;
 * plain stand-in): one position fix.
 */
package com.baidu.location;

/** Latitude and longitude of a fix; Double.MIN_VALUE in both when there is no fix. */
public class BDLocation {
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
