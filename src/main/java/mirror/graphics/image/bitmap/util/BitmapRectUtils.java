package mirror.graphics.image.bitmap.util;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Rectangles for drawing a bitmap into a box.
 */
public class BitmapRectUtils {

    /**
     * The part of the box (left, top, width, height) the bitmap fills when it keeps its aspect
     * and is centred; a wide bitmap in a square box leaves bands above and below it.
     */
    public static Rect cropRect(Bitmap bitmap, int left, int top, int width, int height) {
        // With no bitmap the whole box is used.
        if (bitmap == null) {
            return new Rect(left, top, left + width, top + height);
        }
        // Example: a 200×100 bitmap in a 100×100 box at (0, 0) gives scale min(0.5, 1) = 0.5, so
        // 100×50 at y = 25.
        float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        int w = Math.round(bitmap.getWidth() * scale);
        int h = Math.round(bitmap.getHeight() * scale);
        int x = left + (width - w) / 2;
        int y = top + (height - h) / 2;
        return new Rect(x, y, x + w, y + h);
    }
}
