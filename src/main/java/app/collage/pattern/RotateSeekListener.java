/*
 * Sets the rotation of the static pattern view from the activity's angle seek bar. The
 * touch-tracking callbacks do nothing.
 */
package app.collage.pattern;

import android.widget.SeekBar;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

public class RotateSeekListener implements SeekBar.OnSeekBarChangeListener{
    public final PuzzleViewActivity activity;

    public RotateSeekListener(PuzzleViewActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This reads angleSeekBar rather than the callback's seekBar and casts both ints to float,
        // giving a 0 to 1 fraction. For example, progress 90 with max 360 gives 0.25.
        PuzzleViewActivity.patterView.setRotate((float) this.activity.angleSeekBar.getProgress() / (float) this.activity.angleSeekBar.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
