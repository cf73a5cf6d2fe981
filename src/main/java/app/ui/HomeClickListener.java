package app.ui;

import android.content.Intent;
import android.view.View;

import com.ixmezo.mirrorcollage.activity.MainActivity;
import com.ixmezo.mirrorcollage.activity.MirrorActivity;
import com.ixmezo.mirrorcollage.activity.ShareImageActivity;
import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

public class HomeClickListener implements View.OnClickListener {
    public final ShareImageActivity activity;

    public HomeClickListener(ShareImageActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns to the main screen and closes the screens above it; like Back, it resets both
     * source flags so the next share screen does not reuse a stale image.
     */
    public void onClick(View view) {
        MirrorActivity.mode = 0;
        PuzzleViewActivity.choice = 0;
        Intent intent = new Intent(activity, MainActivity.class);
        // Returns to an existing main screen and closes everything above it, instead of stacking a
        // new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // Also closes this screen.
        activity.finish();
    }
}
