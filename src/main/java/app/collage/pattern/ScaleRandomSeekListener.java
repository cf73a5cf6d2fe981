/*
 * Sets the random scale of the static pattern view from the seek bar. The activity argument is
 * ignored.
 */
package app.collage.pattern;

import android.widget.SeekBar;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

public class ScaleRandomSeekListener implements SeekBar.OnSeekBarChangeListener{

    public ScaleRandomSeekListener(PuzzleViewActivity activity) {
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The integer (4 - progress) is divided by 10 and 0.6 is added. Progress 0 gives 1.0, 4
        // gives 0.6, and 10 gives 0.
        PuzzleViewActivity.patterView.setScaleRandom((4 - progress) / 10f + 0.6f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
