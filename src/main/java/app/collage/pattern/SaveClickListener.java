/*
 * On click, captures the save view's drawing cache and, when a bitmap comes back, starts the
 * activity's SaveImageTask.
 */
package app.collage.pattern;

import android.view.View;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

public class SaveClickListener implements View.OnClickListener {
    public final PuzzleViewActivity activity;

    public SaveClickListener(PuzzleViewActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        // Clears edit mode on the current sticker before the capture. With no sticker there is
        // nothing to clear.
        if (this.activity.currentSticker != null) {
            this.activity.currentSticker.setInEdit(false);
        }
        this.activity.exitDialog.setVisibility(View.GONE);
        // The drawing cache is enabled before getDrawingCache is called. That call can still
        // return null, and in that case no task runs.
        this.activity.saveView.setDrawingCacheEnabled(true);
        this.activity.drawingCacheBitmap = this.activity.saveView.getDrawingCache();
        if (this.activity.drawingCacheBitmap != null) {
            // SaveImageTask is an inner class, so it is constructed on this activity instance.
            this.activity.new SaveImageTask().execute(new Void[0]);
        }
    }
}
