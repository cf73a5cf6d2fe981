/*
 * Base for anything StickerView places and transforms. A subclass supplies the drawing and the
 * untransformed width and height. This class holds the Matrix that positions the sticker and fixed
 * scratch arrays. StickerView's hit test and center mapping write into those arrays, so touches
 * need no new arrays.
 */
package app.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

public abstract class Sticker {
    /**
     * Each 8-float array holds four x/y corner pairs. mappedPoint holds one pair, and matrixValues
     * holds the nine entries Matrix.getValues fills.
     */
    public final float[] cornerPoints;
    public final float[] mappedCornerPoints;
    public final Matrix matrix;
    public final float[] matrixValues;
    public final RectF bounds;
    public final float[] mappedPoint;
    public final float[] unrotatedPoints;

    public abstract void draw(Canvas canvas);

    public abstract int getHeight();

    public abstract int getWidth();

    public Sticker() {
        this.cornerPoints = new float[8];
        this.mappedCornerPoints = new float[8];
        this.matrix = new Matrix();
        this.matrixValues = new float[9];
        this.bounds = new RectF();
        this.mappedPoint = new float[2];
        this.unrotatedPoints = new float[8];
    }

    /** Writes the four corners of the untransformed sticker as x/y pairs. */
    public void fillCorners(float[] points) {
        // Corner order is top-left, top-right, bottom-left, bottom-right, so the two diagonal
        // corners sit at entries 0-1 and 6-7.
        points[0] = 0.0f;
        points[1] = 0.0f;
        points[2] = getWidth();
        points[3] = 0.0f;
        points[4] = 0.0f;
        points[5] = getHeight();
        points[6] = getWidth();
        points[7] = getHeight();
    }

    /** Maps the sticker's center through its matrix and stores the result in {@code center}. */
    public void mapCenter(PointF center, float[] dst, float[] src) {
        // Example: a 100 by 50 sticker translated by (10, 20) starts at (50, 25) and ends at (60,
        // 45). src and dst need at least two entries, and both are overwritten.
        center.set(getWidth() * 1.0f / 2.0f, getHeight() * 1.0f / 2.0f);
        src[0] = center.x;
        src[1] = center.y;
        this.matrix.mapPoints(dst, src);
        center.set(dst[0], dst[1]);
    }
}
