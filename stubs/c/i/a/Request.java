package c.i.a;

import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.Picasso.Priority;

import java.util.List;

/**
 * Stand-in for a Picasso request, as c.i.a.RequestCreator builds it and c.i.a.RequestHandler sizes
 * its decode: id, start time, target size, center-inside, purgeable, bitmap config, priority.
 */
public final class Request {
    public int id;
    public long started;
    public final Uri uri;
    public final int resourceId;
    public final int targetWidth;
    public final int targetHeight;
    public final boolean centerInside;
    public final boolean purgeable;
    public final Bitmap.Config config;
    public final Priority priority;

    public Request(Uri uri, int resourceId, String stableKey, List<Object> transformations, int targetWidth,
             int targetHeight, boolean centerCrop, boolean centerInside, int centerCropGravity,
             boolean onlyScaleDown, float rotationDegrees, float rotationPivotX, float rotationPivotY,
             boolean hasRotationPivot, boolean purgeable, Bitmap.Config config, Priority priority, Object tag) {
        // Key, transformations, crop, rotation, scale-down and tag are dropped, unlike Picasso's
        // Request, which keeps them.
        this.uri = uri;
        this.resourceId = resourceId;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.centerInside = centerInside;
        this.purgeable = purgeable;
        this.config = config;
        this.priority = priority;
    }

    /**
     * Whether a target size was set, so the decode first reads the bounds only.
     */
    public boolean hasSize() {
        return targetWidth != 0 || targetHeight != 0;
    }

    /**
     * Short id for log lines.
     */
    public String plainId() {
        return "[R" + id + "]";
    }

    /**
     * Id for log lines with the time the request was started.
     */
    public String logId() {
        return plainId() + "@" + started;
    }

    @Override
    public String toString() {
        return "Request{" + (uri != null ? String.valueOf(uri) : String.valueOf(resourceId))
                + (hasSize() ? " resize(" + targetWidth + "," + targetHeight + ")" : "")
                + (centerInside ? " centerInside" : "")
                + (config != null ? " " + config : "")
                + " " + priority + "}";
    }

    /**
     * Builder of a request: uri, resource id, target width and height, center-inside, bitmap
     * config, priority.
     */
    public static final class Builder {
        public Uri uri;
        public int resourceId;
        public int targetWidth;
        public int targetHeight;
        public boolean centerInside;
        public Bitmap.Config config;
        public Priority priority;

        public Builder(Uri uri, int resourceId, Bitmap.Config bitmapConfig) {
            this.uri = uri;
            this.resourceId = resourceId;
            this.config = bitmapConfig;
        }
    }
}
