package app.collage.filter.core.image;

import android.graphics.drawable.Drawable;

/**
 * Images handed to the filter engine.
 */
public class FilterImage {

    /**
     * The drawable a filter task reads its bitmap from.
     */
    public static class Source {
        /**
         * A plain mutable field; a task reads whatever drawable it holds at that moment.
         */
        public Drawable drawable;
    }
}
