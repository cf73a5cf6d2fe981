package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener: the events a banner or native ad load reports.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
