package app.mirror.collage.editor.pattern;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

/**
 * Receives the colour picked in the pattern's colour row and puts it behind the pattern icons.
 */
public class IconColorCallback {
    public final PuzzleViewActivity activity;

    public IconColorCallback(PuzzleViewActivity activity) {
        this.activity = activity;
    }

    public void onColorSelected(int color) {
        // Goes through the static bgColorLayout, so it colours whichever layout that field holds.
        PuzzleViewActivity.bgColorLayout.setBackgroundColor(color);
    }
}
