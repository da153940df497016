// Stand-in for AdMob's legacy SDK: a banner network plugged into mediation as a custom event.
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

/**
 * Unlike the SDK's interface, it has no destroy(), and requestBannerAd takes no trailing custom
 * event extra.
 */
public interface CustomEventBanner {
    /** Requests a banner; the outcome goes to the listener. */
    void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label, String serverParameter,
            AdSize adSize, MediationAdRequest request);
}
