package c.i.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.Objects;

/**
 * Base type for a loader that says whether it can handle a request and then loads it.
 */
public abstract class y {

    public abstract boolean c(w data);

    public boolean h() {
        return false;
    }

    public boolean g(boolean airplaneMode, NetworkInfo info) {
        return false;
    }

    public int e() {
        return 0;
    }

    /**
     * Throws IOException when loading fails.
     */
    public abstract a_2 f(w request, int networkPolicy) throws IOException;

    /**
     * Data that gets loaded by a {@link y}.
     */
    public static final class a_2 {
        public final t.d_2 a;
        public final Bitmap b;
        public final f.u c_4;
        public final int d;

        /**
         * Creates a new result based on a source.
         */
        public a_2(f.u source, t.d_2 loadedFrom) {
            this(null, Objects.requireNonNull(source, "source == null"), loadedFrom, 0);
        }

        /**
         * Exactly one of bitmap and source must be non-null; both or neither throws
         * AssertionError.
         */
        public a_2(Bitmap bitmap, f.u source, t.d_2 loadedFrom, int sampleSize) {
            if ((bitmap != null) == (source != null)) {
                throw new AssertionError();
            }

            this.b = bitmap;
            this.c_4 = source;
            this.a = Objects.requireNonNull(loadedFrom, "loadedFrom == null");
            this.d = sampleSize;
        }
    }

    /**
     * Sizes from the bounds already decoded into options.
     */
    public static void b(int widthPx, int heightPx, BitmapFactory.Options options, w request) {
        a(widthPx, heightPx, options.outWidth, options.outHeight, options, request);
    }

    /**
     * A zero target side means "fit the other side only"; both zero with a larger bitmap divides
     * by zero and the cast gives a huge sample size.
     */
    public static void a(int widthPx, int heightPx, int bitmapWidth, int bitmapHeight, BitmapFactory.Options options,
                         w request) {
        int sampleSize = 1;
        // Only shrinks: a 4000x3000 bitmap for 1000x1000 gives ratios 3 and 4, so min is 3, or 4
        // when request.j is set.
        if (bitmapHeight > heightPx || bitmapWidth > widthPx) {
            if (heightPx == 0) {
                sampleSize = (int) Math.floor((float) bitmapWidth / (float) widthPx);
            } else if (widthPx == 0) {
                sampleSize = (int) Math.floor((float) bitmapHeight / (float) heightPx);
            } else {
                final int heightRatio = (int) Math.floor((float) bitmapHeight / (float) heightPx);
                final int widthRatio = (int) Math.floor((float) bitmapWidth / (float) widthPx);
                sampleSize = request.j ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio, widthRatio);
            }
        }
        options.inSampleSize = sampleSize;
        // Resets the bounds-only flag so the next decode yields pixels.
        options.inJustDecodeBounds = false;
    }

    /**
     * Returns null when no bounds pass, config or purgeable flag is needed.
     */
    public static BitmapFactory.Options d(w data) {
        final boolean justBounds = data.a();
        final boolean hasConfig = data.q != null;
        BitmapFactory.Options options = null;
        if (justBounds || hasConfig || data.p) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = justBounds;
            options.inPurgeable = data.p;
            options.inInputShareable = data.p;
            if (hasConfig) {
                options.inPreferredConfig = data.q;
            }
        }
        return options;
    }

}
