/*
 * Starts location lookup for BookListActivity once permission is granted. Without permission,
 * books load directly instead.
 */
package com.zalbevia.student.activity.book;

import android.os.Handler;

import com.baidu.location.LocationClient;
import com.zalbevia.util.PermissionUtils;

class LocationStartCallback implements PermissionUtils.PermissionCallback {

    final BookListActivity activity;
    final Handler handler;

    LocationStartCallback(BookListActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // The steps run in this order: create the client, apply the options, register the
        // receiver, then start. The receiver is registered before start so the first fix is not
        // lost.
        activity.locationClient = new LocationClient(activity.getApplicationContext());
        activity.setLocationOption();
        activity.locationClient.registerLocationListener(new LocationReceiver(this));
        activity.locationClient.start();
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        // Posting to the handler makes loadBooks run later through its message queue instead of
        // inside this callback.
        handler.post(new LocationFailureRunnable(this));
    }
}
