// Stand-in for the filter engine's entry class (org.wysaid.nativePort, a native GPU renderer,
// not available here): holds the callback the app gives it for loading filter resource images.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {
    public static LoadImageCallback loadImageCallback;
    public static Object callbackArg;

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bitmap, Object arg);
    }

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        // Stored only; nothing here calls it.
        loadImageCallback = callback;
        callbackArg = arg;
    }
}
