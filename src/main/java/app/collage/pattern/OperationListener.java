/*
 * Implements the sticker view's operation listener and holds the activity and the sticker it
 * belongs to. StickerItemClickListener creates one for each new sticker.
 */
package app.collage.pattern;

import app.collage.sticker.StickerView;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

public class OperationListener implements StickerView.StickerOperationListener {
    public final PuzzleViewActivity activity;
    public final StickerView sticker;
    public OperationListener(PuzzleViewActivity activity, StickerView stickerView) {
        this.activity=activity;
        this.sticker=stickerView;
    }
}
