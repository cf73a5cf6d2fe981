/*
 * Sends the share screen's image to a fixed package through the helper in WhatsappClickListener.
 * That helper shows a toast with this name if the app is missing.
 */
package app.ui;

import android.view.View;

import com.ixmezo.mirrorcollage.activity.ShareImageActivity;

public class FacebookClickListener implements View.OnClickListener {
    public final ShareImageActivity activity;

    public FacebookClickListener(ShareImageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        WhatsappClickListener.sendTo(activity, "com.facebook.katana", "Facebook");
    }
}
