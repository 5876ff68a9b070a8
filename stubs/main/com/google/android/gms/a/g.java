// Stand-in for Google Analytics' screen-view hit builder: a() builds the hit's parameter map.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class g {
    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        return hit;
    }
}
