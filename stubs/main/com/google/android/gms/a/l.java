// Stand-in for Google Analytics' tracker. Nothing is sent anywhere: each hit is written to the
// log with the screen name that a(String) set.
package com.google.android.gms.a;

import android.util.Log;

import java.util.Map;

public class l {

    private final String trackerId;
    private boolean advertisingId;
    private String screenName;

    public l(String trackerId) {
        this.trackerId = trackerId;
    }

    public void c(boolean enabled) {
        advertisingId = enabled;
    }

    public void a(String screenName) {
        this.screenName = screenName;
    }

    public void a(Map<String, String> params) {
        Log.d(trackerId, screenName + " " + params + " ai=" + advertisingId);
    }
}
