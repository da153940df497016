// Stand-in for the Inneractive ad SDK: an ad view that records its request; no ad arrives, so its listener hears onIaAdFailed.
package com.inneractive.api.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Hashtable;

public class InneractiveAd extends View {
    public enum IaAdType {
        Banner
    }

    public enum IaOptionalParams {
        Key_Keywords,
        Key_TestMode
    }

    private static InneractiveAd lastCreated;

    private final Hashtable<IaOptionalParams, String> optionalParams;
    private InneractiveAdListener listener;

    public InneractiveAd(Context context, String appId, IaAdType adType, int reloadSeconds,
            Hashtable<IaOptionalParams, String> optionalParams) {
        super(context);
        // The app id, ad type and reload seconds are ignored, so nothing is fetched or reloaded on
        // a timer.
        this.optionalParams = optionalParams;
        lastCreated = this;
        // The request fails once the caller has had its turn to set a listener.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onIaAdFailed();
            }
        });
    }

    public void setInneractiveListener(InneractiveAdListener listener) {
        this.listener = listener;
    }

    /** The optional parameters given with the request (keywords, test mode). */
    public Hashtable<IaOptionalParams, String> getOptionalParams() {
        return optionalParams;
    }

    /** The ad created last, so a test can read the request a mediation adapter made. */
    public static InneractiveAd getLastCreated() {
        return lastCreated;
    }
}
