// Stand-in for Google Play services' location client. It hands on to Android's LocationManager:
// getLastLocation gives the newest last known location, and requestLocationUpdates and
// removeLocationUpdates start and stop updates.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;

import java.util.HashMap;
import java.util.Map;

public class LocationClient {

    private final LocationManager manager;
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();
    private boolean connected;

    public LocationClient(Context context, ConnectionCallbacks callbacks,
            OnConnectionFailedListener failedListener) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /**
     * This stub reports onConnected at once, inside the call, whereas Play services connects in
     * the background and calls back later.
     */
    public void connect() {
        if (manager == null) {
            failedListener.onConnectionFailed(new ConnectionResult());
            return;
        }
        if (!connected) {
            connected = true;
            callbacks.onConnected(null);
        }
    }

    public void disconnect() {
        for (android.location.LocationListener listener : listeners.values()) {
            manager.removeUpdates(listener);
        }
        listeners.clear();
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public Location getLastLocation() {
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

    public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
        // Only one platform provider is used, GPS for high accuracy and network otherwise, and the
        // fastest interval is never passed on, unlike the fused provider of Play services.
        String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (!connected || !manager.isProviderEnabled(provider)) {
            return;
        }
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        removeLocationUpdates(listener);
        listeners.put(listener, forward);
        manager.requestLocationUpdates(provider, request.interval, 0, forward, Looper.getMainLooper());
    }

    public void removeLocationUpdates(LocationListener listener) {
        android.location.LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            manager.removeUpdates(forward);
        }
    }
}
