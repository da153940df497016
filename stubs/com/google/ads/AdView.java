// Stand-in for AdMob's legacy SDK: a plain banner-sized view that records the request it is asked to load; no ad is ever received.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
    private final AdSize size;
    private AdRequest request;

    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
        this.size = size;
        // Ignores the ad unit id and shows only a grey box, where the SDK's AdView fetches and
        // displays an ad.
        setBackgroundColor(0xffcccccc);
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /** Stops refreshing; the stand-in never refreshes. */
    public void stopLoading() {
    }

    /** Destroys the view; the stand-in holds nothing to release. */
    public void destroy() {
    }

    /** The last request given to load, or null. */
    public AdRequest getRequest() {
        return request;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (size.width * density), widthMeasureSpec),
                resolveSize((int) (size.height * density), heightMeasureSpec));
    }
}
