package com.CytaRen.animalwallpaper.beautifulwallpaper.background;

/**
 * One ad slot, parsed from an onion string of the profile:
 * network,unitId,startApp,appsPerAd,maxAdsPerDay,maxRequestsPerDay,maxClicksPerDay,durationMillis.
 * An empty or short string gives zeros and empty names, so no ad is requested.
 */
public class AdSlot {
    String network = "";
    String unitId = "";
    long startApp;
    long appsPerAd;
    long maxAdsPerDay;
    long maxRequestsPerDay;
    long maxClicksPerDay;
    long durationMillis;

    AdSlot(String onion) {
        String[] parts = onion.split(",");
        if (parts.length < 8) {
            return;
        }
        network = parts[0].trim();
        unitId = parts[1].trim();
        startApp = Long.parseLong(parts[2].trim());
        appsPerAd = Long.parseLong(parts[3].trim());
        maxAdsPerDay = Long.parseLong(parts[4].trim());
        maxRequestsPerDay = Long.parseLong(parts[5].trim());
        maxClicksPerDay = Long.parseLong(parts[6].trim());
        durationMillis = Long.parseLong(parts[7].trim());
    }
}
