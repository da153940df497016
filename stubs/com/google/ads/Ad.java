// Stand-in for AdMob's legacy SDK: an ad as its listener is handed it.
package com.google.ads;

/**
 * The SDK's Ad also declares loadAd, setAdListener and stopLoading; this one declares only
 * isReady.
 */
public interface Ad {
    /** True once an ad has been received and can be shown. */
    boolean isReady();
}
