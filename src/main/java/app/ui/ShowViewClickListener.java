/*
 * Click handler that makes the share activity's full-screen view layout visible; nothing in this
 * class hides it again.
 */
package app.ui;

import android.view.View;

import com.ixmezo.mirrorcollage.activity.ShareImageActivity;

public class ShowViewClickListener implements View.OnClickListener {
    public final ShareImageActivity activity;

    public ShowViewClickListener(ShareImageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.fullScreenViewLayout.setVisibility(View.VISIBLE);

    }
}
