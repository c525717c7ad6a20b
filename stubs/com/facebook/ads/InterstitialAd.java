/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt): a load reports the ad
 * loaded at once, show logs it and reports it displayed, destroy forgets it. Nothing is fetched.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** An interstitial shows once; a new load is needed after it. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i("FacebookAds", "shown " + placementId);
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
        }
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
