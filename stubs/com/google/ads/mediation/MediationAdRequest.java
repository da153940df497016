// Stand-in for AdMob's legacy SDK: what the mediation layer hands a custom event of the app's ad request.
package com.google.ads.mediation;

import com.google.ads.AdRequest;

import java.util.Set;

/**
 * Gives only the keywords; the SDK's MediationAdRequest also gives location, age, gender, birthday
 * and test mode.
 */
public class MediationAdRequest {
    private final AdRequest request;

    public MediationAdRequest(AdRequest request) {
        this.request = request;
    }

    /** The request's keywords. */
    public Set<String> getKeywords() {
        return request.getKeywords();
    }
}
