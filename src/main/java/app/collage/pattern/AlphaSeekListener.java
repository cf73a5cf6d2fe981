/*
 * Sets the alpha of the static pattern view on PuzzleViewActivity from the seek bar position. The
 * activity passed to the constructor is not kept.
 */
package app.collage.pattern;

import android.widget.SeekBar;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

public class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener{
    public AlphaSeekListener(PuzzleViewActivity activity) {
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Alpha is 50 divided by progress, so 50 gives 1.0 and 100 gives 0.5. At 0 the float
        // division yields positive infinity rather than throwing.
        PuzzleViewActivity.patterView.setAlpha( 50f / progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
