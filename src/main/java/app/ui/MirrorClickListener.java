/*
 * Click handler that delegates to captureAndSave on the held MirrorActivity; all of the work
 * happens there.
 */
package app.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.ixmezo.mirrorcollage.activity.MirrorActivity;

public class MirrorClickListener implements View.OnClickListener {
    public final MirrorActivity activity;

    public MirrorClickListener(MirrorActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        RelativeLayout mainLayout = MirrorActivity.mainLayout;
        activity.captureAndSave();
    }
}
