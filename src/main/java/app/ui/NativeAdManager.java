/*
 * Loads native ads through AdLoader and keeps the latest in nativeAd. An ad is handed on only when
 * it arrives while a listener is set and adRequested is true. In that case both flags are cleared,
 * the ad is passed to the listener through a cast to app.ui.NativeAdListener, and the next load
 * starts right away. A load failure retries once, guarded by loadFailed, which only a delivered ad
 * resets.
 */
package app.ui;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

public class NativeAdManager {
    public static NativeAdManager instance;
    public NativeAd nativeAd;
    public NativeAdListener listener;
    public boolean loadFailed = false; // Track if the ad failed to load
    /**
     * Set outside this class to mark that a caller is waiting; without it, a loaded ad is stored
     * but neither delivered nor followed by another load.
     */
    public boolean adRequested = false;

    public AdLoader adLoader;

    // Interface for native ad loading events
    public interface NativeAdListener {

    }

    public void loadNativeAd(Context context) {
        AdLoader.Builder builder = new AdLoader.Builder(context, "YOUR_NATIVE_AD_UNIT_ID");
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                NativeAdManager.this.nativeAd = nativeAd;
                if (listener != null && adRequested) {
                    loadFailed = false;
                    adRequested=false;
                    ((app.ui.NativeAdListener) listener).onAdLoaded(nativeAd);
                    // Prefetches the following ad; when it arrives it is only stored, unless
                    // adRequested has been set again.
                    loadNativeAd(context);
                }
            }
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (!loadFailed) {
                    loadFailed = true;
                    loadNativeAd(context);
                }
            }
        }).build();
        // Keeps the most recent loader; each call builds a new one.
        this.adLoader = adLoader;
        if (adLoader != null && !adLoader.isLoading()) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }
}
