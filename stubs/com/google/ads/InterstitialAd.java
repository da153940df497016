// Stand-in for AdMob's legacy SDK: a full-screen ad that records its request; no ad is ever received, so it is never ready.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
    private AdRequest request;

    /**
     * The activity and ad unit id are ignored; the SDK's interstitial uses them to fetch and show
     * its ad.
     */
    public InterstitialAd(Activity activity, String adUnitId) {
    }

    /** Sets the listener; no ad arrives, so it is never called and not kept. */
    public void setAdListener(AdListener listener) {
    }

    /** Loads an ad for the request; none arrives, so the listener never hears onReceiveAd. */
    public void loadAd(AdRequest request) {
        this.request = request;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    /** Shows the ad when ready; the stand-in has none to show. */
    public void show() {
    }

    /** The last request given to load, or null. */
    public AdRequest getRequest() {
        return request;
    }
}
