/*
 * Base for loaders that turn a Request into a Result, plus helpers for decoding bitmaps.
 * Subclasses say which requests they handle and load them; by default replay and retries are off,
 * with a retry count of zero. A Result holds exactly one of a decoded Bitmap or a raw okio Source,
 * along with where it came from and a sample size. createBitmapOptions builds decode options that
 * read only the bounds when a target size exists. calculateInSampleSize then sets the downscale
 * factor and turns bounds-only mode off, so the next decode produces pixels.
 */
package c.i.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import com.squareup.picasso.Picasso.LoadedFrom;

import java.io.IOException;
import java.util.Objects;

import okio.Source;

public abstract class RequestHandler {

    public abstract boolean canHandleRequest(Request data);

    public boolean supportsReplay() {
        return false;
    }

    public boolean shouldRetry(boolean airplaneMode, NetworkInfo info) {
        return false;
    }

    public int getRetryCount() {
        return 0;
    }

    public abstract Result load(Request request, int networkPolicy) throws IOException;

    /**
     * Data that gets loaded by a {@link RequestHandler}.
     */
    public static final class Result {
        public final LoadedFrom loadedFrom;
        public final Bitmap bitmap;
        public final Source source;
        public final int sampleSize;

        /**
         * Creates a new result based on a source.
         */
        public Result(Source source, LoadedFrom loadedFrom) {
            // A source result always has a null bitmap and a sample size of 0.
            this(null, Objects.requireNonNull(source, "source == null"), loadedFrom, 0);
        }

        public Result(Bitmap bitmap, Source source, LoadedFrom loadedFrom, int sampleSize) {
            // Rejects the case where both are set or both are null, so exactly one of bitmap and
            // source is present.
            if ((bitmap != null) == (source != null)) {
                throw new AssertionError();
            }

            this.bitmap = bitmap;
            this.source = source;
            this.loadedFrom = Objects.requireNonNull(loadedFrom, "loadedFrom == null");
            this.sampleSize = sampleSize;
        }
    }

    /**
     * Takes the bitmap size from options already filled by a bounds-only decode.
     */
    public static void calculateInSampleSize(int widthPx, int heightPx, BitmapFactory.Options options, Request request) {
        calculateInSampleSize(widthPx, heightPx, options.outWidth, options.outHeight, options, request);
    }

    public static void calculateInSampleSize(int widthPx, int heightPx, int bitmapWidth, int bitmapHeight,
                                            BitmapFactory.Options options, Request request) {
        int sampleSize = 1;
        // Only shrinks: a 4000x3000 bitmap for 1000x1000 gives ratios 3 and 4, so min is 3, or 4
        // when request.centerInside is set.
        if (bitmapHeight > heightPx || bitmapWidth > widthPx) {
            // A zero target height means only the width decides: 4000 wide into 1000 gives 4.
            if (heightPx == 0) {
                sampleSize = (int) Math.floor((float) bitmapWidth / (float) widthPx);
            } else if (widthPx == 0) {
                // A zero target width means only the height decides: 3000 high into 1000 gives 3.
                sampleSize = (int) Math.floor((float) bitmapHeight / (float) heightPx);
            } else {
                final int heightRatio = (int) Math.floor((float) bitmapHeight / (float) heightPx);
                final int widthRatio = (int) Math.floor((float) bitmapWidth / (float) widthPx);
                // If only one side exceeds its target, the other ratio floors to 0, and
                // BitmapFactory treats 0 like 1; 4000x500 into 1000x1000 gives 0, or 4 with
                // centerInside.
                sampleSize = request.centerInside ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio, widthRatio);
            }
        }
        // This stays 1 when the bitmap already fits within both bounds, meaning no downscale.
        options.inSampleSize = sampleSize;
        // Turns bounds-only mode off so the next decode with these options returns pixels.
        options.inJustDecodeBounds = false;
    }

    public static BitmapFactory.Options createBitmapOptions(Request data) {
        // With a target size, the first decode reads only the dimensions, so calculateInSampleSize
        // can pick a factor.
        final boolean justBounds = data.hasSize();
        final boolean hasConfig = data.config != null;
        BitmapFactory.Options options = null;
        if (justBounds || hasConfig || data.purgeable) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = justBounds;
            options.inPurgeable = data.purgeable;
            options.inInputShareable = data.purgeable;
            if (hasConfig) {
                options.inPreferredConfig = data.config;
            }
        }
        // Null when there is no size, no config and no purgeable flag, so the caller decodes with
        // BitmapFactory's defaults.
        return options;
    }

}
