/*
 * Hides the share screen's full-screen layout when clicked and changes nothing else.
 */
package app.ui;

import android.view.View;

import com.ixmezo.mirrorcollage.activity.ShareImageActivity;

public class CloseClickListener implements View.OnClickListener {
    public final ShareImageActivity activity;

    public CloseClickListener(ShareImageActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the full-screen view.
     */
    public void onClick(View view) {
        // GONE also gives up the layout's space, unlike INVISIBLE.
        activity.fullScreenViewLayout.setVisibility(View.GONE);
    }
}
