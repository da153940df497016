/*
 * When an ad arrives, fetches the activity's interstitial and shows it only if one exists and
 * reports itself ready.
 */
package app.feed;

import com.cysanex.common.BaseFragmentActivity;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.InterstitialAd;

/**
 * Shows the activity's interstitial as soon as it is received.
 */
public class InterstitialAdListener implements AdListener {
    final BaseFragmentActivity activity;

    public InterstitialAdListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveAd(Ad ad) {
        InterstitialAd interstitialAd = BaseFragmentActivity.getInterstitialAd(activity);
        // Null when the activity holds no interstitial; isReady keeps show from running before the
        // ad has loaded.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show();
        }
    }
}
