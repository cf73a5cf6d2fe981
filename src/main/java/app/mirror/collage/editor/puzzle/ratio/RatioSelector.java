package app.mirror.collage.editor.puzzle.ratio;

import app.geometry.AspectRatio;

/**
 * The choice of the collage's aspect ratio, told to whoever listens for it.
 */
public class RatioSelector {
    public interface OnRatioChangeListener {
        /**
         * Receives the ratio the user picked.
         */
        void onAspectRatioChanged(AspectRatio aspectRatio);
    }
}
