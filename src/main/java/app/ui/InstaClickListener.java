/*
 * Passes the share screen's image to a fixed package through WhatsappClickListener's helper. The
 * name given is shown if the app is not installed.
 */
package app.ui;

import android.view.View;

import com.ixmezo.mirrorcollage.activity.ShareImageActivity;

public class InstaClickListener implements View.OnClickListener {
    public final ShareImageActivity activity;

    public InstaClickListener(ShareImageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        WhatsappClickListener.sendTo(activity, "com.instagram.android", "Instagram");
    }
}
