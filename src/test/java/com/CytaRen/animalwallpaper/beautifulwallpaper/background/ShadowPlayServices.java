package com.CytaRen.animalwallpaper.beautifulwallpaper.background;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's part: a phone with Google Play services installed. Robolectric's device has none,
 * so the real client's check answers SUCCESS through this shadow.
 */
@Implements(className = "com.google.android.gms.common.GooglePlayServicesUtilLight")
public class ShadowPlayServices {
    /** Tests may take Play services off the device. */
    static boolean present = true;

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return present ? 0 : 9; // ConnectionResult.SUCCESS or SERVICE_INVALID
    }
}
