/*
 * Defines a sticker with a public x/y position. StickerView keeps its control icons as
 * ImageSticker instances and hit-tests touches against those coordinates.
 */
package app.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

public class ImageSticker extends Sticker {
    public float x;
    public float y;

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        Matrix matrix = this.matrix;
        canvas.concat(matrix);
        throw null;
    }

    @Override
    public int getHeight() {
        throw null;
    }

    @Override
    public int getWidth() {
        throw null;
    }
}
