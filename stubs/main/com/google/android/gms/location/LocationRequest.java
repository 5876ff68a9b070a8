// Stand-in for Google Play services' location request: a() creates one, a(long) sets the
// interval, b(long) the fastest interval and a(int) the priority (100 = high accuracy).
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval = 3600000L;
    long fastestInterval = 600000L;
    int priority = 102;

    public static LocationRequest a() {
        return new LocationRequest();
    }

    public LocationRequest a(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest b(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest a(int priority) {
        this.priority = priority;
        return this;
    }
}
