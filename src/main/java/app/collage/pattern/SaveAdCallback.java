/*
 * Runs after the interstitial ad shown during saving closes. It sets the static choice, opens the
 * share screen, re-enables redraw and touch on the puzzle view, and shows a success toast. It
 * reaches the activity through the save task it wraps.
 */
package app.collage.pattern;

import android.content.Intent;
import android.widget.Toast;

import app.ui.InterstitialAdManager;

import com.ixmezo.mirrorcollage.activity.ShareImageActivity;
import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

public class SaveAdCallback implements InterstitialAdManager.OnAdClosedListener {

    public final PuzzleViewActivity.SaveImageTask task;

    public SaveAdCallback(PuzzleViewActivity.SaveImageTask saveTask) {
        this.task=saveTask;
    }

    @Override
    public void onAdClosed() {
        // Sets the shared choice to 2 before the share screen starts.
        PuzzleViewActivity.choice = 2;
        this.task.activity.startActivity(new Intent(task.activity, ShareImageActivity.class));
        // Restores the puzzle view the same way ConfirmClickListener does, after the share screen
        // has been requested.
        PuzzleViewActivity.puzzleView.needRedraw = true;
        PuzzleViewActivity.puzzleView.invalidate();
        PuzzleViewActivity.puzzleView.setTouchEnable(true);
        Toast.makeText(task.activity, "Save successfully!", Toast.LENGTH_SHORT).show();
    }
}
