// Stand-in for the filter engine's image handler (org.wysaid.nativePort, a native GPU renderer,
// not available here). It keeps the image it is given and the filter config it is told; the
// result is the image it was given, unfiltered.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGEImageHandler {
    public Bitmap bitmap;
    public String config;

    public boolean initWithBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return bitmap != null;
    }

    public void setFilterWithConfig(String config) {
        this.config = config;
    }

    public void processFilters() {
    }

    public Bitmap getResultBitmap() {
        return bitmap;
    }

    /** Lets go of the image; the result already handed out stays usable. */
    public void release() {
        bitmap = null;
    }
}
