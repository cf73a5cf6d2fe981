/*
 * On click, hides the exit dialog and returns the static puzzle view to a redrawable, touchable
 * state.
 */
package app.collage.pattern;

import android.view.View;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

public class ConfirmClickListener implements View.OnClickListener {

    public final PuzzleViewActivity activity;

    public ConfirmClickListener(PuzzleViewActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        // The flag is set before invalidate, so the draw pass that invalidate schedules sees it.
        PuzzleViewActivity.puzzleView.needRedraw = true;
        PuzzleViewActivity.puzzleView.invalidate();
        PuzzleViewActivity.puzzleView.setTouchEnable(true);
        this.activity.exitDialog.setVisibility(View.GONE);
    }
}
