/*
 * Passes each seek bar position to the activity's drawing view as the eraser stroke. The
 * touch-tracking callbacks do nothing.
 */
package app.collage.pattern;

import android.widget.SeekBar;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

public class EraseSeekListener implements SeekBar.OnSeekBarChangeListener{
    public final PuzzleViewActivity activity;

    public EraseSeekListener(PuzzleViewActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is passed unscaled, so the value runs over the seek bar's own 0 to max range.
        this.activity.drawingView.setEraseStroke(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
