package app.photo.image.bitmap.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers shared by the mirror fragments, the collage editor and the pattern view.
 */
public class BitmapMerger {

    /**
     * Joins two bitmaps side by side, first on the left and second on the right; the result is as
     * high as the higher of the two.
     */
    public static Bitmap merge(Bitmap first, Bitmap second) {
        // For example, 100x80 and 50x120 give 150x120. The shorter bitmap leaves transparent space
        // below it.
        Bitmap result = Bitmap.createBitmap(first.getWidth() + second.getWidth(),
                Math.max(first.getHeight(), second.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(first, 0f, 0f, null);
        // The second bitmap starts where the first one ends.
        canvas.drawBitmap(second, first.getWidth(), 0f, null);
        return result;
    }

    /**
     * Returns a copy flipped left to right when flipX is set and top to bottom when flipY is set.
     */
    public static Bitmap createMirror(Bitmap src, boolean flipX, boolean flipY) {
        if (src == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Both flags false gives an unflipped result.
        matrix.preScale(flipX ? -1.0f : 1.0f, flipY ? -1.0f : 1.0f);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Turns the bitmap upright for the given EXIF orientation value; other values return it as it
     * is.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        // The 90 and 270 cases swap width and height; 400x300 becomes 300x400.
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                // Normal, undefined or unknown values return the same object.
                return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes an image from the app's assets; null when it cannot be read.
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        // The stream is closed in every case. A file that does not decode as an image also gives
        // null.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Converts density-independent pixels to whole pixels for this screen.
     */
    public static int dpToPx(Context context, int dp) {
        // For example, 3 dp at density 2.75 is 8.25, rounded to 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The straight collage layouts for count pictures (2 to 9); the first is the starting one.
     */
    public static java.util.List<app.mirror.collage.editor.puzzle.piece.PuzzleLayout> createLayouts(int count) {
        // The first layout in the list is the one the collage starts with.
        return app.mirror.collage.editor.puzzle.piece.PuzzleLayout.createStraightLayouts(count);
    }
}
