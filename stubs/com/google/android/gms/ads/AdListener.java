/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt): the events the stand-in reports.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
