/*
 * Takes one location fix for BookListActivity and turns it into a province tag request. After that
 * it stops the location client.
 */
package com.zalbevia.student.activity.book;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationReceiver implements BDLocationListener {

    final LocationStartCallback owner;

    LocationReceiver(LocationStartCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

        // Double.MIN_VALUE as the longitude is treated as a failed fix, and fixed fallback
        // coordinates are written into the location.
        if(bdLocation.getLongitude() == Double.MIN_VALUE ) {
            // 获取经纬度失败，北京
            bdLocation.setLatitude(39.915119);
            bdLocation.setLongitude(116.403963);
        }
        owner.activity.api.getProvinceTagList(bdLocation.getLatitude(), bdLocation.getLongitude(), new ProvinceTagCallback(this));
        // The client is stopped after the first fix, so only one tag request goes out per start.
        owner.activity.locationClient.stop();
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {
        Log.i("BaiduLocationApiDem", s);
    }
}
