/*
 * Implements the media picker's pick listener and keeps the activity it was built with. No methods
 * are declared here.
 */
package app.collage.pattern;

import app.collage.media.MediaPicker;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

public class PuzzlePickListener implements MediaPicker.PickListener{
    public final PuzzleViewActivity activity;

    public PuzzlePickListener(PuzzleViewActivity activity) {
        this.activity=activity;
    }
}
