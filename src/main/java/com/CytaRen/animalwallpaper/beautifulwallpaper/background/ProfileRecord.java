package com.CytaRen.animalwallpaper.beautifulwallpaper.background;

/**
 * The remote profile node: the profile itself and its count, which tells whether the local copy
 * is current.
 */
public class ProfileRecord {
    public AdProfile raghupati;
    public long saurabh;
}
