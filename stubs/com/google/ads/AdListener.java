// Stand-in for AdMob's legacy SDK: hears that an ad was received (the stand-in never receives one).
package com.google.ads;

/**
 * Declares only onReceiveAd; the SDK's AdListener also has onFailedToReceiveAd, onPresentScreen,
 * onDismissScreen and onLeaveApplication.
 */
public interface AdListener {
    void onReceiveAd(Ad ad);
}
