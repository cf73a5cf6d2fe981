/*
 * Passes each seek bar position unscaled to the activity's drawing view as the drawing stroke. The
 * touch-tracking callbacks do nothing. EraseSeekListener does the same for the eraser stroke.
 */
package app.collage.pattern;

import android.widget.SeekBar;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

public class StrokeSeekListener implements SeekBar.OnSeekBarChangeListener{
    public final PuzzleViewActivity activity;

    public StrokeSeekListener(PuzzleViewActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.activity.drawingView.setDrawingStroke(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
