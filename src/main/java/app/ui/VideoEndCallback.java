/*
 * Video lifecycle callback whose end handler only calls the base method; the activity argument is
 * not kept.
 */
package app.ui;

import com.google.android.gms.ads.VideoController;
import com.ixmezo.mirrorcollage.activity.ShareImageActivity;

public class VideoEndCallback extends VideoController.VideoLifecycleCallbacks {
    public VideoEndCallback(ShareImageActivity activity) {
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();

    }
}
