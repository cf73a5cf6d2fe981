package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads full-screen callback: the events of a shown interstitial.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
