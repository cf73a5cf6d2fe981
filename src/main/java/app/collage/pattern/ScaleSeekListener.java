/*
 * Sets the scale of the static pattern view from the activity's scale seek bar.
 */
package app.collage.pattern;

import android.widget.SeekBar;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

public class ScaleSeekListener implements SeekBar.OnSeekBarChangeListener{
    public final PuzzleViewActivity activity;

    public ScaleSeekListener(PuzzleViewActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Adds 0.5 to the bar's progress/max fraction. Progress 0 gives 0.5, half of max gives
        // 1.0, and max gives 1.5.
        PuzzleViewActivity.patterView.setScale(0.5f + (float) this.activity.scaleSeekBar.getProgress() / (float) this.activity.scaleSeekBar.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
