/*
 * On click, asks the shared interstitial ad manager to show an ad. The activity is finished only
 * from the ad-closed callback, so the screen stays open while the ad is up.
 */
package app.collage.pattern;

import android.view.View;

import app.ui.InterstitialAdManager;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

public class ExitAdClickListener implements View.OnClickListener {


    public final PuzzleViewActivity activity;

    public ExitAdClickListener(PuzzleViewActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        InterstitialAdManager.getInstance().showAd(this.activity, new InterstitialAdManager.OnAdClosedListener() {
            @Override
            public void onAdClosed() {
                // This reads the final activity field, which the anonymous listener captures.
                activity.finish();
            }
        });
    }
}
