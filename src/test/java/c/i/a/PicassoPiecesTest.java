package c.i.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PicassoPiecesTest {

    private static x creator(Bitmap.Config config) {
        return new x(new t(config, false), Uri.parse("file:///photo.png"), 0);
    }

    @Test
    public void buildsRequestsWithFreshIdsStartTimeAndNormalPriority() {
        x creator = creator(Bitmap.Config.RGB_565);
        w first = creator.a(100L);
        w second = creator.a(250L);
        assertEquals(first.a + 1, second.a);
        assertEquals(100L, first.b);
        assertEquals(250L, second.b);
        assertEquals(t.e_2.NORMAL, creator.b.g);
    }

    @Test
    public void centerInsideNeedsATargetSize() {
        x creator = creator(null);
        creator.b.e = true;
        assertThrows(IllegalStateException.class, () -> creator.a(0L));
        creator.b.d = 300;
        creator.a(0L);
    }

    @Test
    public void sampleSizeOnlyShrinksByTheFlooredRatio() {
        w fit = creator(null).a(0L);
        x inside = creator(null);
        inside.b.e = true;
        inside.b.c = 1;
        w centerInside = inside.a(0L);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        y.a(1000, 1000, 4000, 3000, options, fit);
        assertEquals(3, options.inSampleSize);
        assertFalse(options.inJustDecodeBounds);
        y.a(1000, 1000, 4000, 3000, options, centerInside);
        assertEquals(4, options.inSampleSize);
        // A zero side fits the other side only.
        y.a(0, 500, 4000, 3000, options, fit);
        assertEquals(6, options.inSampleSize);
        y.a(1000, 0, 4000, 3000, options, fit);
        assertEquals(4, options.inSampleSize);
        options.outWidth = 400; // never enlarges
        options.outHeight = 300;
        y.b(1000, 1000, options, fit);
        assertEquals(1, options.inSampleSize);
    }

    @Test
    public void decodeOptionsOnlyWhenBoundsOrConfigAreNeeded() {
        assertNull(y.d(creator(null).a(0L)));
        x sized = creator(null);
        sized.b.c = 200;
        assertTrue(y.d(sized.a(0L)).inJustDecodeBounds);
        BitmapFactory.Options options = y.d(creator(Bitmap.Config.RGB_565).a(0L));
        assertFalse(options.inJustDecodeBounds);
        assertEquals(Bitmap.Config.RGB_565, options.inPreferredConfig);
    }
}
