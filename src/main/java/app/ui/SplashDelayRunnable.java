/*
 * Checks whether the application is ready. If it is, the splash activity opens the main screen. If
 * not, the activity's delayedStartRunnable is posted to run again in 2000 ms.
 */
package app.ui;

import com.ixmezo.mirrorcollage.MirrorApplication;
import com.ixmezo.mirrorcollage.activity.SplashScreen;

public final class SplashDelayRunnable implements Runnable {
    public final SplashScreen activity;

    public SplashDelayRunnable(SplashScreen activity) {
        this.activity = activity;
    }

    public final void run() {
        if (MirrorApplication.appReady) {
            this.activity.startMainActivity();
        } else {
            this.activity.uiHandler.postDelayed(this.activity.delayedStartRunnable, 2000);
        }
    }
}
