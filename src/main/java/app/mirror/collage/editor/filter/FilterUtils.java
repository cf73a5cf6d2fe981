package app.mirror.collage.editor.filter;

import android.graphics.Bitmap;

import org.wysaid.common.SharedContext;
import org.wysaid.nativePort.CGEImageHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The piece filters: each name in filterNames runs the filter-engine config at the same index.
 */
public class FilterUtils {
    public static final String[] filterNames = {"Original", "Bright", "Dark", "Contrast", "Gray", "Vivid", "Blur"};
    /**
     * Same length and order as filterNames: index i of one goes with index i of the other.
     */
    public static final String[] filterConfigs = {"", "@adjust brightness 0.25", "@adjust brightness -0.25",
            "@adjust contrast 1.5", "@adjust saturation 0", "@adjust saturation 1.8", "@blur lerp 0.5"};

    public static Bitmap applyNamedFilter(Bitmap bitmap, String name) {
        // A name not in filterNames gives index -1, and the array access throws.
        String config = filterConfigs[Arrays.asList(filterNames).indexOf(name)];
        // As in BlurTask, the GL helper is current while the native handler filters.
        SharedContext glHelper = SharedContext.create();
        // The native handler needs this context to be current, so this comes before
        // initWithBitmap.
        glHelper.makeCurrent();
        CGEImageHandler handler = new CGEImageHandler();
        handler.initWithBitmap(bitmap);
        handler.setFilterWithConfig(config);
        handler.processFilters();
        Bitmap result = handler.getResultBitmap();
        // Handler and context are released on every call; each filter builds a new pair.
        handler.release();
        glHelper.release();
        return result;
    }

    /**
     * One preview per filter, in the order of filterNames.
     */
    public static List<Bitmap> createFilterThumbs(Bitmap thumbnail) {
        List<Bitmap> thumbs = new ArrayList<>();
        for (String name : filterNames) {
            // Runs the whole GL setup once per filter, seven times for one set of previews.
            thumbs.add(applyNamedFilter(thumbnail, name));
        }
        return thumbs;
    }
}
