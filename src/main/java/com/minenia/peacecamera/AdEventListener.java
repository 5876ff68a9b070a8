/*
 * Drives a one-shot ad screen: when the interstitial finishes loading it is shown at once, and
 * opening, closing or failing to load the ad each finish the host activity.
 */
package com.minenia.peacecamera;

import com.google.android.gms.ads.AdListener;

class AdEventListener extends AdListener {

    final AdActivity activity;

    AdEventListener(AdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        activity.finish();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        activity.finish();
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Reads interstitialAd from the activity at load time, so that field must be set before
        // the load completes.
        activity.interstitialAd.show();
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        activity.finish();
    }

}
