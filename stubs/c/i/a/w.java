package c.i.a;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

/**
 * Stand-in for a Picasso request, as c.i.a.x builds it and c.i.a.y sizes its decode: id (a),
 * start time (b), target size, center-inside (j), purgeable (p), bitmap config (q), priority.
 */
public final class w {
    public int a;
    public long b;
    public final Uri c;
    public final int e;
    public final int g;
    public final int h;
    public final boolean j;
    public final boolean p;
    public final Bitmap.Config q;
    public final t.e_2 r;

    public w(Uri uri, int resourceId, String stableKey, List<Object> transformations, int targetWidth,
             int targetHeight, boolean centerCrop, boolean centerInside, int centerCropGravity,
             boolean onlyScaleDown, float rotationDegrees, float rotationPivotX, float rotationPivotY,
             boolean hasRotationPivot, boolean purgeable, Bitmap.Config config, t.e_2 priority, Object tag) {
        this.c = uri;
        this.e = resourceId;
        this.g = targetWidth;
        this.h = targetHeight;
        this.j = centerInside;
        this.p = purgeable;
        this.q = config;
        this.r = priority;
    }

    /**
     * Whether a target size was set, so the decode first reads the bounds only.
     */
    public boolean a() {
        return g != 0 || h != 0;
    }

    /**
     * Short id for log lines.
     */
    public String b() {
        return "[R" + a + "]";
    }

    /**
     * Id for log lines with the time the request was started.
     */
    public String d() {
        return b() + "@" + this.b;
    }

    @Override
    public String toString() {
        return "Request{" + (c != null ? String.valueOf(c) : String.valueOf(e))
                + (a() ? " resize(" + g + "," + h + ")" : "")
                + (j ? " centerInside" : "")
                + (q != null ? " " + q : "")
                + " " + r + "}";
    }

    /**
     * Builder of a request: uri (a), resource id (b), target width (c) and height (d),
     * center-inside (e), bitmap config (f), priority (g).
     */
    public static final class b_2 {
        public Uri a;
        public int b;
        public int c;
        public int d;
        public boolean e;
        public Bitmap.Config f;
        public t.e_2 g;

        public b_2(Uri uri, int resourceId, Bitmap.Config bitmapConfig) {
            this.a = uri;
            this.b = resourceId;
            this.f = bitmapConfig;
        }
    }
}
