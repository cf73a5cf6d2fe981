/*
 * Implements the ad-closed callback by starting MirrorActivity from the held CropActivity, without
 * finishing the crop screen.
 */
package app.ui;

import android.content.Intent;

import com.ixmezo.mirrorcollage.activity.CropActivity;
import com.ixmezo.mirrorcollage.activity.MirrorActivity;

public class CropAdClosedListener implements InterstitialAdManager.OnAdClosedListener {
    public final CropActivity activity;

    public CropAdClosedListener(CropActivity activity) {
        this.activity = activity;
    }

    public void onAdClosed() {
        Intent intent = new Intent(this.activity, MirrorActivity.class);
        this.activity.startActivity(intent);

    }
}
