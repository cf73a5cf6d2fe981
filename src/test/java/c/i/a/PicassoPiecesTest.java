/*
 * Checks, under Robolectric, how RequestCreator turns its data into Request objects and how
 * RequestHandler picks a sample size and decode options from a request. Every creator is built
 * from a Picasso given a bitmap config (or null) and the same file Uri, so the only thing that
 * varies between them is the config and whatever the test sets on creator.data before
 * createRequest.
 */
package c.i.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.squareup.picasso.Picasso.Priority;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PicassoPiecesTest {

    /**
     * The config passed here decides whether createBitmapOptions later sets inPreferredConfig.
     */
    private static RequestCreator creator(Bitmap.Config config) {
        return new RequestCreator(new Picasso(config, false), Uri.parse("file:///photo.png"), 0);
    }

    @Test
    public void buildsRequestsWithFreshIdsStartTimeAndNormalPriority() {
        RequestCreator creator = creator(Bitmap.Config.RGB_565);
        Request first = creator.createRequest(100L);
        Request second = creator.createRequest(250L);
        // Consecutive requests get ids one apart, and started holds exactly the time passed to
        // createRequest.
        assertEquals(first.id + 1, second.id);
        assertEquals(100L, first.started);
        assertEquals(250L, second.started);
        assertEquals(Priority.NORMAL, creator.data.priority);
    }

    @Test
    public void centerInsideNeedsATargetSize() {
        RequestCreator creator = creator(null);
        creator.data.centerInside = true;
        // centerInside with both target sides at zero throws. Setting only the height is enough
        // for the next call to pass.
        assertThrows(IllegalStateException.class, () -> creator.createRequest(0L));
        creator.data.targetHeight = 300;
        creator.createRequest(0L);
    }

    @Test
    public void sampleSizeOnlyShrinksByTheFlooredRatio() {
        Request fit = creator(null).createRequest(0L);
        RequestCreator inside = creator(null);
        inside.data.centerInside = true;
        inside.data.targetWidth = 1;
        Request centerInside = inside.createRequest(0L);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Fit case: target 1000x1000, source 4000x3000. The ratios floor to 4 and 3 and the
        // smaller, 3, is used. The call also clears inJustDecodeBounds so the next decode reads
        // pixels.
        RequestHandler.calculateInSampleSize(1000, 1000, 4000, 3000, options, fit);
        assertEquals(3, options.inSampleSize);
        assertFalse(options.inJustDecodeBounds);
        // With centerInside the larger ratio, 4, is taken so the whole image ends up inside the
        // target.
        RequestHandler.calculateInSampleSize(1000, 1000, 4000, 3000, options, centerInside);
        assertEquals(4, options.inSampleSize);
        // A zero side fits the other side only.
        RequestHandler.calculateInSampleSize(0, 500, 4000, 3000, options, fit);
        // Only the height counts here: 3000 / 500 = 6. On the next call only the width counts:
        // 4000 / 1000 = 4.
        assertEquals(6, options.inSampleSize);
        RequestHandler.calculateInSampleSize(1000, 0, 4000, 3000, options, fit);
        assertEquals(4, options.inSampleSize);
        options.outWidth = 400; // never enlarges
        options.outHeight = 300;
        // This overload reads the source size from outWidth and outHeight. 400x300 is smaller than
        // the target on both sides, so the sample size stays 1.
        RequestHandler.calculateInSampleSize(1000, 1000, options, fit);
        assertEquals(1, options.inSampleSize);
    }

    @Test
    public void decodeOptionsOnlyWhenBoundsOrConfigAreNeeded() {
        // A request with no target size and no config gets null options. A target width alone asks
        // for a bounds-only pass. A config alone sets inPreferredConfig without a bounds pass.
        assertNull(RequestHandler.createBitmapOptions(creator(null).createRequest(0L)));
        RequestCreator sized = creator(null);
        sized.data.targetWidth = 200;
        assertTrue(RequestHandler.createBitmapOptions(sized.createRequest(0L)).inJustDecodeBounds);
        BitmapFactory.Options options = RequestHandler.createBitmapOptions(creator(Bitmap.Config.RGB_565).createRequest(0L));
        assertFalse(options.inJustDecodeBounds);
        assertEquals(Bitmap.Config.RGB_565, options.inPreferredConfig);
    }
}
