/*
 * Keeps one preloaded interstitial ad in a shared instance and shows it when a caller asks. loadAd
 * stores a loaded ad in interstitialAd; on failure it clears the ad and retries once. showAd shows
 * the stored ad when it is ready and at least 2 ms have passed since the last show. Once the ad is
 * dismissed or fails to show, showAd calls the caller's listener. When no ad is shown, it starts a
 * load and calls the listener at once. A new load also starts after every dismissal or show
 * failure.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdManager {
    public static InterstitialAdManager instance;
    /**
     * Millisecond timestamp of the last ad shown, compared against the 2 ms gap in showAd.
     */
    public static long lastShownTime = 0;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
            // Set 2 ms before now on creation, so the first showAd passes the gap check.
            lastShownTime = System.currentTimeMillis() - 2;
        }
        return instance;
    }

    /**
     * Allows one automatic reload after a failure; showAd clears it, so each show request re-arms
     * a single retry.
     */
    public boolean loadRetried = false;

    /**
     * Ready ad, or null when none has loaded yet or the last load failed; showAd reads it.
     */
    public InterstitialAd interstitialAd;


    public interface OnAdClosedListener {
        void onAdClosed();
    }

    public void loadAd(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                if (!loadRetried) {
                    loadRetried = true;
                    // The retry passes the same context; a second failure in a row leaves
                    // interstitialAd null.
                    loadAd(context);
                }
            }
        });
    }

    public void showAd(Activity activity, OnAdClosedListener listener) {
        long currentTime = System.currentTimeMillis();
        // Example: if the last show was at 1000 ms and now is 1001 ms, the gap is 1, so no ad
        // shows; a load starts and the listener runs immediately.
        if (currentTime - lastShownTime >= 2) {
            loadRetried = false;
            if (interstitialAd != null) {
                // AdMob interstitial ad logic
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Code to be executed when the ad is shown
                        lastShownTime = currentTime;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                        // Loads the next ad after dismissal; the ad just shown stays in
                        // interstitialAd until that load completes or fails.
                        loadAd(activity);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                        loadAd(activity);
                    }
                });
                // The listener is not called here; it runs from the dismiss or failure callback
                // above.
                interstitialAd.show(activity);
            } else {
                loadAd(activity);
                // No ad is ready: a load starts for next time, and the caller's flow continues
                // immediately.
                listener.onAdClosed();
            }
        } else {
            loadAd(activity);
            listener.onAdClosed();
        }
    }
}
