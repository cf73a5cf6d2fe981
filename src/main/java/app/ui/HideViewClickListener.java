/*
 * Click handler that hides the mirror activity's lay_exitDilog view with GONE, so it also stops
 * taking up layout space.
 */
package app.ui;

import android.view.View;

import com.ixmezo.mirrorcollage.activity.MirrorActivity;

public class HideViewClickListener implements View.OnClickListener {
    public final MirrorActivity activity;

    public HideViewClickListener(MirrorActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.lay_exitDilog.setVisibility(View.GONE);
    }
}
