/*
 * Click handler that closes the held share screen by finishing it, returning to the activity
 * beneath it in the back stack.
 */
package app.ui;

import android.view.View;

import com.ixmezo.mirrorcollage.activity.ShareImageActivity;

public class FinishClickListener implements View.OnClickListener {
    public final ShareImageActivity activity;

    public FinishClickListener(ShareImageActivity activity) {
        this.activity = activity;
    }
    public void onClick(View view) {
        activity.finish();
    }
}
