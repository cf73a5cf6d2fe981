/*
 * Describes a region of a bitmap, given by an offset and a size, that can be scaled about its
 * centre. Each change to the bitmaps or the scale recomputes bounds through
 * BitmapRectUtils.cropRect.
 */
package mirror.collage.picker;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import mirror.graphics.image.bitmap.util.BitmapRectUtils;

public   class ScaledBitmap {
        public int width;
        public int height;

        public Bitmap bitmap;
        public Bitmap overlay;
        public Rect bounds;

        public int offsetX;
        public int offsetY;

        public int rotation;
        public float scale;
        public boolean dirty;

        /**
         * bounds stays null until setBitmaps or setScale runs. scale starts at 1, so the first
         * bounds span the full width and height.
         */
        public ScaledBitmap(int x, int y, int width, int height, Bitmap bitmap, Bitmap overlay) {
            this.rotation = 0;
            this.scale = 1.0f;
            this.width = width;
            this.height = height;
            this.offsetX = x;
            this.offsetY = y;
            this.bitmap = bitmap;
            this.overlay = overlay;
        }

        public final void updateBounds() {
            int w = (int) (this.width * this.scale);
            int h = (int) (this.height * this.scale);
            // Example: width 100 and scale 0.5 give w 50 and a left edge of 25 plus offsetX. A
            // scaled size that truncates to 0 is raised to 1.
            if (w == 0) {
                w = 1;
            }
            if (h == 0) {
                h = 1;
            }
            // Keep the scaled area centred on the original area
            this.bounds = BitmapRectUtils.cropRect(this.bitmap, ((this.width - w) / 2) + this.offsetX, ((this.height - h) / 2) + this.offsetY, w, h);
        }

        public void setBitmaps(Bitmap bitmap, Bitmap mask) {
            this.bitmap = bitmap;
            this.overlay = mask;
            updateBounds();
        }

        public void setScale(float scale) {
            Log.d("SCALELOG", "setScale: " + scale);
            this.scale = scale;
            updateBounds();
        }
    }
