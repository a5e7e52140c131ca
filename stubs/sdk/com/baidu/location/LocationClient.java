// Stand-in for the Baidu location SDK's LocationClient. start() hands the device's last known
// location (from any LocationManager provider that has one) to the registered listeners, once, on
// the main thread; with no known location nothing is reported. Coordinates are passed on as the
// device gives them, without conversion to the requested coordinate type.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            Location last = lastKnownLocation();
            if (last == null) {
                return;
            }
            BDLocation location = new BDLocation(last.getLatitude(), last.getLongitude(), last.getAccuracy());
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            // Without location permission there is no fix to report, as with no known location.
        }
        return null;
    }
}
