/*
 * On click, asks the shared interstitial manager to show an ad and finishes the mirror activity
 * only from the ad-closed callback. The screen therefore closes after the ad is dismissed, fails
 * to show, or is skipped.
 */
package app.ui;

import android.view.View;

import com.ixmezo.mirrorcollage.activity.MirrorActivity;

public class FinishOnAdClickListener implements View.OnClickListener {
    public final MirrorActivity activity;

    public FinishOnAdClickListener(MirrorActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        InterstitialAdManager.getInstance().showAd(activity, new InterstitialAdManager.OnAdClosedListener() {
            @Override
            public void onAdClosed() {
                activity.finish();
            }
        });
    }
}
