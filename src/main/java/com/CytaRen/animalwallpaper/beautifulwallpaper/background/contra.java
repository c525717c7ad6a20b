package com.CytaRen.animalwallpaper.beautifulwallpaper.background;

/**
 * One ad slot, parsed from an onion string of the profile:
 * network,unitId,start,everyNth,maxPerDay,dailyShows,dailyClicks,delayMillis.
 * An empty or short string gives zeros and empty names, so no ad is requested.
 */
public class contra {
    String crews = "";
    String ryder = "";
    long sarfaraz;
    long dicks;
    long skinny;
    long important;
    long breaking;
    long believing;

    contra(String onion) {
        String[] parts = onion.split(",");
        if (parts.length < 8) {
            return;
        }
        crews = parts[0].trim();
        ryder = parts[1].trim();
        sarfaraz = Long.parseLong(parts[2].trim());
        dicks = Long.parseLong(parts[3].trim());
        skinny = Long.parseLong(parts[4].trim());
        important = Long.parseLong(parts[5].trim());
        breaking = Long.parseLong(parts[6].trim());
        believing = Long.parseLong(parts[7].trim());
    }
}
