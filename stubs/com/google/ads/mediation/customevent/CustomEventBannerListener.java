// Stand-in for AdMob's legacy SDK: how a custom event banner reports back to mediation.
package com.google.ads.mediation.customevent;

import android.view.View;

/**
 * Lacks the SDK's onPresentScreen, onDismissScreen and onLeaveApplication callbacks.
 */
public interface CustomEventBannerListener {
    void onReceivedAd(View view);

    /** No ad was received. */
    void onFailedToReceiveAd();

    /** The ad was clicked. */
    void onClick();
}
