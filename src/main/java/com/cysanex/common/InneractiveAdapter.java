/*
 * Mediation custom-event banner that passes an ad request on to the Inneractive SDK. It joins the
 * request's keywords into one comma-separated value and adds a test-mode flag on the google_sdk
 * product. It then builds a banner ad from the server parameter, with a listener holding this
 * adapter, the mediation callback and the ad.
 */
package com.cysanex.common;

import android.app.Activity;
import android.os.Build;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.inneractive.api.ads.InneractiveAd;

import java.util.Hashtable;

import app.feed.InneractiveAdapterListener;

public class InneractiveAdapter implements CustomEventBanner {

  @Override
  public void requestBannerAd(CustomEventBannerListener bannerListener, Activity activity, String label, String serverParameter,
      AdSize adSize, MediationAdRequest adRequest) {

    // Optional parameters
    Hashtable optionalParams = new Hashtable();

    // Keywords "a" and "b" build "a,b," and the trailing comma is then cut to give "a,b"; with no
    // keywords the value is "".
    StringBuilder keywordBuilder = new StringBuilder();
    for (String key : adRequest.getKeywords()) {
      keywordBuilder.append(key);
      keywordBuilder.append(',');
    }
    // drop the trailing separator
    if (keywordBuilder.length() > 0) {
      keywordBuilder.setLength(keywordBuilder.length() - 1);
    }
    optionalParams.put(InneractiveAd.IaOptionalParams.Key_Keywords, keywordBuilder.toString());

    // The test-mode option is added only when Build.PRODUCT equals "google_sdk"; on any other
    // product the request has no test flag.
    if ("google_sdk".equals(Build.PRODUCT)) {
      optionalParams.put(InneractiveAd.IaOptionalParams.Key_TestMode, "1");
    }

    InneractiveAd ad = new InneractiveAd(activity, serverParameter, InneractiveAd.IaAdType.Banner, 45, optionalParams);
    // The listener is set after construction and receives the ad itself, so it can pass the SDK's
    // events back to bannerListener.
    ad.setInneractiveListener(new InneractiveAdapterListener(this, bannerListener, ad));
  }
}
