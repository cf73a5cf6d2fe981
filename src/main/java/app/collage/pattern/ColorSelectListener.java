/*
 * Implements the color adapter's listener interface and keeps the activity it was built with. No
 * methods are declared here.
 */
package app.collage.pattern;

import app.collage.color.ColorAdapter;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

public class ColorSelectListener implements ColorAdapter.ColorListener {
    public final PuzzleViewActivity activity;

    public ColorSelectListener(PuzzleViewActivity activity) {
        this.activity=activity;
    }
}
