// Stand-in for Google Play services' failed-connection listener.
package com.google.android.gms.common;

public interface d {
    void a(a result);
}
