/*
 * Reveals the shape-mask editing views. It animates the bottom layout in, shows the mask views,
 * loads shape_0.png from assets as the starting mask, and gives the shape list a fresh type 1
 * adapter.
 */
package app.collage.pattern;

import android.view.View;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

public class ShowUiRunnable implements Runnable{
    public final PuzzleViewActivity activity;

    public ShowUiRunnable(PuzzleViewActivity activity) {
        this.activity=activity;
    }
    @Override
    public void run() {
        // The animation starts on the layout in the same call that makes it visible.
        this.activity.bottomTopLayout.startAnimation(this.activity.scaleUpAnimation);
        this.activity.bottomTopLayout.setVisibility(View.VISIBLE);
        this.activity.maskLayout.setVisibility(View.VISIBLE);
        this.activity.maskImageView.setVisibility(View.VISIBLE);
        this.activity.maskBitmap = app.photo.image.bitmap.util.BitmapMerger.loadAssetBitmap(this.activity.getApplicationContext(), "shape_original/shape_0.png");
        this.activity.maskImageView.setImageBitmap(this.activity.maskBitmap);
        this.activity.shapeList.setVisibility(View.VISIBLE);
        // Type 1 makes item clicks in ShapeItemClickListener update the mask. ShapeAdapter is an
        // inner class, so it is built on this activity.
        this.activity.shapeList.setAdapter(this.activity.new ShapeAdapter(this.activity.getApplicationContext(), 1));
    }
}
