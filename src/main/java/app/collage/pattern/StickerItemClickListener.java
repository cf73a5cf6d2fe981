/*
 * Adds the emoji picked from a list as a new sticker over the static puzzle view. The new sticker
 * becomes the current one and the only one in edit mode, and it gets its own operation listener.
 */
package app.collage.pattern;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import app.collage.sticker.StickerView;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

public class StickerItemClickListener implements AdapterView.OnItemClickListener {
    public final PuzzleViewActivity activity;

    public StickerItemClickListener(PuzzleViewActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // The clicked position indexes emojiResIds directly, so the list and the array must be in
        // the same order.
        final int emojiResId = this.activity.emojiResIds[pos];
        StickerView stickerView = new StickerView(this.activity);
        stickerView.setImageResource(emojiResId);
        // LayoutParams(-1, -1) is MATCH_PARENT for both width and height, so the sticker view
        // spans the puzzle view.
        PuzzleViewActivity.puzzleView.addView(stickerView, new RelativeLayout.LayoutParams(-1, -1));
        // The previous sticker leaves edit mode before the new one becomes current, which keeps a
        // single sticker in edit mode.
        if (this.activity.currentSticker != null) {
            this.activity.currentSticker.setInEdit(false);
        }
        this.activity.currentSticker = stickerView;
        stickerView.setInEdit(true);
        stickerView.setOperationListener(new OperationListener(this.activity, stickerView));
    }
}
