// Stand-in for AdMob's legacy SDK: a full-screen ad that records its request; no ad is ever received, so it is never ready.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
    private final String adUnitId;
    private AdListener listener;
    private AdRequest request;

    public InterstitialAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener. */
    public void a(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request; none arrives, so the listener never hears onReceiveAd. */
    public void a(AdRequest request) {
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
