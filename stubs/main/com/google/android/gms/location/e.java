// Stand-in for Google Play services' location client. It hands on to Android's LocationManager:
// b() connects, c() disconnects, d() tells whether connected, a() gives the newest last known
// location, a(LocationRequest, f) starts updates and a(f) stops them.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.c;
import com.google.android.gms.common.d;

import java.util.HashMap;
import java.util.Map;

public class e {

    private final LocationManager manager;
    private final c callbacks;
    private final d failedListener;
    private final Map<f, LocationListener> listeners = new HashMap<>();
    private boolean connected;

    public e(Context context, c callbacks, d failedListener) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    public void b() {
        if (manager == null) {
            failedListener.a(new com.google.android.gms.common.a());
            return;
        }
        if (!connected) {
            connected = true;
            callbacks.a(null);
        }
    }

    public void c() {
        for (LocationListener listener : listeners.values()) {
            manager.removeUpdates(listener);
        }
        listeners.clear();
        connected = false;
    }

    public boolean d() {
        return connected;
    }

    public Location a() {
        Location newest = null;
        if (connected) {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        }
        return newest;
    }

    public void a(LocationRequest request, final f listener) {
        String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (!connected || !manager.isProviderEnabled(provider)) {
            return;
        }
        LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.a(location);
            }
        };
        a(listener);
        listeners.put(listener, forward);
        manager.requestLocationUpdates(provider, request.interval, 0, forward, Looper.getMainLooper());
    }

    public void a(f listener) {
        LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            manager.removeUpdates(forward);
        }
    }
}
