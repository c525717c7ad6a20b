package com.CytaRen.animalwallpaper.beautifulwallpaper.background;

/**
 * The ad profile, stored as JSON under "chats" and remotely under raghupati. measured decides how
 * often "bottom" survives, scratch and beaver when browsing checks for an interstitial, belgrade
 * turns on debug mode, and each onion string describes one AdSlot.
 */
public class AdProfile {
    public long measured;
    public long ashu;
    public long scratch;
    public long beaver;
    public long chess;
    public String croydon;
    public String arguing;
    public String mapquest;
    public String belgrade;
    public String onion11;
    public String onion12;
    public String onion21;
    public String onion22;
    public String onion31;
    public String onion32;
    public String onion41;
    public String onion42;
}
