package app.ui;

import com.google.android.gms.ads.nativead.NativeAd;
import com.ixmezo.mirrorcollage.activity.ShareImageActivity;

/**
 * Receives the native ad for the share screen.
 */
public class NativeAdListener implements NativeAdManager.NativeAdListener {
    public final ShareImageActivity activity;

    public NativeAdListener(ShareImageActivity activity) {
        this.activity = activity;
    }

    /**
     * Watches the ad's video so its end is reported back to the share screen's callback.
     */
    public void onAdLoaded(NativeAd nativeAd) {
        // Set for every loaded ad; the callback keeps a reference to the activity.
        nativeAd.getMediaContent().getVideoController().setVideoLifecycleCallbacks(new VideoEndCallback(activity));
    }
}
