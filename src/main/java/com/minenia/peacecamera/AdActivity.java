/*
 * Shows the ad layout and starts loading an interstitial ad, using a fixed ad unit and an
 * AdEventListener bound to this activity. The back key is ignored while the ad field is set.
 */
package com.minenia.peacecamera;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdActivity extends Activity {

    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);

        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(IntentKeys.AD_UNIT_ID_1);
        interstitialAd.setAdListener(new AdEventListener(this));

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // The field is assigned in onCreate, so after creation this check fails and back presses
        // do nothing.
        if (interstitialAd == null) {
            super.onBackPressed();
        }
    }
}
