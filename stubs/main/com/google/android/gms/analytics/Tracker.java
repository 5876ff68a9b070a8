// Stand-in for Google Analytics' tracker. Nothing is sent anywhere: each hit is written to the
// log with the screen name that setScreenName set.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackerId;
    private boolean advertisingId;
    private String screenName;

    public Tracker(String trackerId) {
        this.trackerId = trackerId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingId = enabled;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.d(trackerId, screenName + " " + params + " ai=" + advertisingId);
    }
}
