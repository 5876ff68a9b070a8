// Stand-in for the Google Mobile Ads interstitial. No ad network is reached: loadAd reports the
// ad loaded on the main thread, and show() reports it opened.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private String adUnitId;
    private AdListener listener = new AdListener() { };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null) {
                    listener.onAdFailedToLoad(1);
                } else {
                    loaded = true;
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdOpened();
        }
    }
}
