// Stand-in for Google Play services' connection callbacks: a(Bundle) on connect, A_() on
// disconnect.
package com.google.android.gms.common;

import android.os.Bundle;

public interface c {
    void a(Bundle connectionHint);

    void A_();
}
