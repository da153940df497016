// Stand-in for AdMob's legacy SDK: an ad request that records its keywords, test devices, location and extras; nothing is sent.
package com.google.ads;

import android.location.Location;

import com.google.ads.mediation.millennial.MillennialAdapterExtras;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {
    /** The emulator's test device id. */
    public static final String a = "TEST_EMULATOR";

    private final Set<String> keywords = new LinkedHashSet<String>();
    private final Set<String> testDevices = new LinkedHashSet<String>();
    private Location location;
    private MillennialAdapterExtras extras;

    /** Adds a keyword. */
    public void a(String keyword) {
        keywords.add(keyword);
    }

    /** Adds a test device. */
    public void b(String testDevice) {
        testDevices.add(testDevice);
    }

    /** Sets the location. */
    public void a(Location location) {
        this.location = location;
    }

    /** Sets the Millennial network extras. */
    public void a(MillennialAdapterExtras extras) {
        this.extras = extras;
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public Location getLocation() {
        return location;
    }
}
