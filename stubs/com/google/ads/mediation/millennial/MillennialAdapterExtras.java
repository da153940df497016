// Stand-in for AdMob's legacy SDK: the extras the Millennial Media network adapter takes with a request.
package com.google.ads.mediation.millennial;

public class MillennialAdapterExtras {
    /**
     * Stored but never read; the SDK's extras class carries many more targeting values for the
     * network.
     */
    private int value;

    /** Sets the one targeting value the app passes. */
    public void setIncomeInUsDollars(int value) {
        this.value = value;
    }
}
