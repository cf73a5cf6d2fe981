package app.mirror.collage.editor.puzzle.piece;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * One picture of the collage in the area of the same index. The picture fills its area (centre
 * crop) and can be moved inside it by offsetX and offsetY, as far as it still covers the area.
 */
public class PuzzlePiece {
    public Drawable drawable;
    public int index;
    public float offsetX, offsetY;

    public PuzzlePiece(Drawable drawable, int index) {
        this.drawable = drawable;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /** The scale at which the picture just covers rect. */
    public float getScale(RectF rect) {
        // Takes the larger of the two scales, so the picture covers both sides of rect. For
        // example, rect 200x100 with a 400x400 picture gives max(0.5, 0.25) = 0.5, so the picture
        // is 200x200 and overhangs by 100 vertically.
        return Math.max(rect.width() / drawable.getIntrinsicWidth(), rect.height() / drawable.getIntrinsicHeight());
    }

    /** Moves the picture by dx, dy, no further than it still covers rect. */
    public void translate(float dx, float dy, RectF rect) {
        float scale = getScale(rect);
        // Half the overhang on each axis. For example, a scaled width of 300 in a 200-wide rect
        // lets offsetX range from -50 to 50. On the axis that fits exactly, the limit is 0.
        float maxX = (drawable.getIntrinsicWidth() * scale - rect.width()) / 2f;
        float maxY = (drawable.getIntrinsicHeight() * scale - rect.height()) / 2f;
        offsetX = Math.max(-maxX, Math.min(maxX, offsetX + dx));
        offsetY = Math.max(-maxY, Math.min(maxY, offsetY + dy));
    }

    /** Draws the picture into rect, clipped to its rounded corners. */
    public void draw(Canvas canvas, RectF rect, float radius) {
        // Clamps the stored offsets to this rect first, because the rect may be smaller than when
        // the picture was last moved.
        translate(0f, 0f, rect);
        float scale = getScale(rect);
        float halfWidth = drawable.getIntrinsicWidth() * scale / 2f;
        float halfHeight = drawable.getIntrinsicHeight() * scale / 2f;
        float centerX = rect.centerX() + offsetX;
        float centerY = rect.centerY() + offsetY;
        Path clip = new Path();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip is saved and restored, so it does not reach whatever is drawn after this piece.
        canvas.save();
        canvas.clipPath(clip);
        drawable.setBounds(Math.round(centerX - halfWidth), Math.round(centerY - halfHeight), Math.round(centerX + halfWidth), Math.round(centerY + halfHeight));
        drawable.draw(canvas);
        canvas.restore();
    }
}
