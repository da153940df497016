/*
 * Relays Inneractive banner events to a mediation CustomEventBannerListener. Clicks, received ads
 * and failures are forwarded, and expand and resize events are ignored.
 */
package app.feed;

import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.inneractive.api.ads.InneractiveAd;
import com.inneractive.api.ads.InneractiveAdListener;
import com.cysanex.common.InneractiveAdapter;

public class InneractiveAdapterListener
    implements InneractiveAdListener
{

    public InneractiveAdapterListener(InneractiveAdapter adapter, CustomEventBannerListener listener, InneractiveAd ad)
    {
        this.adapter = adapter;
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public void onIaAdExpand()
    {
    }

    @Override
    public void onIaAdClicked()
    {
        listener.onClick();
    }

    @Override
    public void onIaDefaultAdReceived()
    {
        // A default ad also counts as a success and reports the same ad view as a regular one.
        listener.onReceivedAd(ad);
    }

    @Override
    public void onIaAdReceived()
    {
        listener.onReceivedAd(ad);
    }

    @Override
    public void onIaAdFailed()
    {
        // The failure carries no error detail, since the callback supplies none.
        listener.onFailedToReceiveAd();
    }

    @Override
    public void onIaAdExpandClosed()
    {
    }

    @Override
    public void onIaAdResize()
    {
    }

    @Override
    public void onIaAdResizeClosed()
    {
    }

    final InneractiveAdapter adapter;
    final CustomEventBannerListener listener;
    final InneractiveAd ad;
}
