/*
 * Stand-in for Baidu LocSDK's com.baidu.location.LocationClient (location device, not rebuilt here;
 * plain stand-in): reports, on the main thread, the last position that Android's LocationManager
 * holds (or no fix), once or every scan span until stopped.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Reports the device's last known position to its listeners. */
public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation fix = lastKnown();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(fix);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    /** The newest fix any provider holds; without one (or without permission) it has no fix. */
    private BDLocation lastKnown() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        if (manager != null) {
            for (String provider : manager.getProviders(false)) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                        newest = location;
                    }
                } catch (SecurityException e) {
                    // Without the location permission this provider gives nothing.
                }
            }
        }
        if (newest != null) {
            result.setLatitude(newest.getLatitude());
            result.setLongitude(newest.getLongitude());
        }
        return result;
    }
}
