package c.i.a;

import android.graphics.Bitmap;

/**
 * Stand-in for the Picasso instance that c.i.a.x builds requests for: its request transformer
 * (b), default bitmap config (l) and logging flag (n), plus the priority and loaded-from types.
 */
public class t {
    public final f_2 b;
    public final Bitmap.Config l;
    public boolean n;

    public t(Bitmap.Config defaultBitmapConfig, boolean loggingEnabled) {
        this.b = new f_2.a();
        this.l = defaultBitmapConfig;
        this.n = loggingEnabled;
    }

    /**
     * Request priority.
     */
    public enum e_2 {
        NORMAL
    }

    /**
     * Where a loaded image came from.
     */
    public enum d_2 {
    }

    /**
     * Transforms a request before it is submitted.
     */
    public interface f_2 {
        /**
         * The transformer that hands every request back unchanged.
         */
        class a implements f_2 {
        }
    }
}
