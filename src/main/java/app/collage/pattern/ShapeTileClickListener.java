/*
 * Turns a clicked pattern tile into a square background for the static puzzle view. The static
 * repeatImageType picks which of the adapter's drawable lists is read at this listener's index.
 * The tile is repeated across a bitmap whose width and height both equal the screen width. That
 * bitmap and the selected position are stored statically on RepeatAdapter before the adapter
 * rebinds.
 */
package app.collage.pattern;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

public class ShapeTileClickListener implements View.OnClickListener {
    public Bitmap bitmap;
    public final RepeatAdapter adapter;
    public final int index;

    public ShapeTileClickListener(RepeatAdapter repeatAdapter, int position) {
        this.adapter=repeatAdapter;
        this.index=position;
    }
    @Override
    public void onClick(View v) {
        // Types 1 to 6 each map to one list. For any other type, the field keeps the bitmap from
        // an earlier click, or null on the first click.
        if (PuzzleViewActivity.repeatImageType == 1) {
            // Each list entry must be a BitmapDrawable for this cast to succeed.
            this.bitmap = ((BitmapDrawable) this.adapter.darkDrawables.get(this.index)).getBitmap();
        } else if (PuzzleViewActivity.repeatImageType == 2) {
            this.bitmap = ((BitmapDrawable) this.adapter.goldenDrawables.get(this.index)).getBitmap();
        } else if (PuzzleViewActivity.repeatImageType == 3) {
            this.bitmap = ((BitmapDrawable) this.adapter.valentineDrawables.get(this.index)).getBitmap();
        } else if (PuzzleViewActivity.repeatImageType == 4) {
            this.bitmap = ((BitmapDrawable) this.adapter.animalDrawables.get(this.index)).getBitmap();
        } else if (PuzzleViewActivity.repeatImageType == 5) {
            this.bitmap = ((BitmapDrawable) this.adapter.dotDrawables.get(this.index)).getBitmap();
        } else if (PuzzleViewActivity.repeatImageType == 6) {
            this.bitmap = ((BitmapDrawable) this.adapter.brushDrawables.get(this.index)).getBitmap();
        }
        Activity activity = this.adapter.activity;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Paint paint = new Paint();
        // Both sides use the screen width. At a width of 1080, an ARGB_8888 bitmap takes 1080 ×
        // 1080 × 4 bytes, about 4.7 MB, and a new one is allocated on every click.
        RepeatAdapter.thumb = Bitmap.createBitmap(displayMetrics.widthPixels, displayMetrics.widthPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(RepeatAdapter.thumb);
        RectF rectF = new RectF(0.0f, 0.0f, displayMetrics.widthPixels, displayMetrics.widthPixels);
        // REPEAT in both directions tiles the source bitmap across the whole rectangle, starting
        // at the top-left corner.
        Shader.TileMode tileMode = Shader.TileMode.REPEAT;
        paint.setShader(new BitmapShader(this.bitmap, tileMode, tileMode));
        canvas.drawRect(rectF, paint);
        // The position is stored before notifyDataSetChanged, so the rebind that follows sees it.
        RepeatAdapter.selectedPosition = this.index;
        // This BitmapDrawable constructor takes no Resources, unlike the one used in BlurTask.
        PuzzleViewActivity.puzzleView.setBackground(new BitmapDrawable(RepeatAdapter.thumb));
        this.adapter.notifyDataSetChanged();
    }
}
