/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt): a load reports the ad loaded at once,
 * show logs it and reports it opened. Nothing is fetched or displayed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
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
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** An interstitial shows once; a new load is needed after it. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i("AdMob", "shown " + adUnitId);
        if (listener != null) {
            listener.onAdOpened();
        }
    }
}
