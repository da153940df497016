// Stand-in for AdMob's legacy SDK: an ad request that records its keywords and location; nothing is sent.
package com.google.ads;

import android.location.Location;

import com.google.ads.mediation.millennial.MillennialAdapterExtras;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {
    /** The emulator's test device id. */
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    private final Set<String> keywords = new LinkedHashSet<String>();
    private Location location;

    /** Adds a keyword. */
    public void addKeyword(String keyword) {
        keywords.add(keyword);
    }

    /** Adds a test device; the stand-in sends nothing, so it is not kept. */
    public void addTestDevice(String testDevice) {
    }

    /** Sets the location. */
    public void setLocation(Location location) {
        this.location = location;
    }

    /** Sets the Millennial network extras; not kept, as above. */
    public void setNetworkExtras(MillennialAdapterExtras extras) {
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public Location getLocation() {
        return location;
    }
}
