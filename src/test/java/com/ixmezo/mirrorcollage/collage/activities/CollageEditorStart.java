/*
 * Gives the collage editor tests a shared start. It writes solid-colour PNG photos into the app's
 * files directory and passes their file URIs, plus any unreadable paths, to PuzzleViewActivity in
 * the intent extras. It then drives the paused main looper until the puzzle view holds one piece
 * per readable photo. The started activity and its view are kept in act and pv for the subclass
 * tests. The helpers click and idle advance the looper so queued UI work finishes before the
 * assertions run.
 */
package com.ixmezo.mirrorcollage.collage.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.ixmezo.mirrorcollage.collage.features.puzzle.PuzzleView;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** What the collage editor's tests share: photos, and the editor started as MainActivity does. */
public abstract class CollageEditorStart {
    /**
     * Nine entries, so start can take at most nine photos; photo i gets colour i. Repeated colours
     * do no harm, because tests compare each piece only with its own photo.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.BLACK, Color.RED, Color.BLUE};
    PuzzleViewActivity act;
    PuzzleView pv;

    /**
     * Robolectric's paused looper runs nothing by itself; this runs the main-looper tasks that
     * fall due within the next ms of simulated time.
     */
    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static File photo(int color, String name) throws Exception {
        // 64x48, so photos aren't square. PNG is lossless, so the solid colour decodes back
        // exactly.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    void click(int id) {
        act.findViewById(id).performClick();
        idle(400);
    }

    /**
     * Starts the editor with n photos, then the unreadable paths, and waits until Picasso has
     * brought every photo.
     */
    void start(int n, String... unreadable) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) paths.add(Uri.fromFile(photo(COLORS[i], "p" + i + ".png")).toString());
        paths.addAll(Arrays.asList(unreadable));
        // The system starts Picasso's provider with the app; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent intent = new Intent().putStringArrayListExtra("KEY_DATA_RESULT", paths).putExtra("selectedCount", paths.size());
        act = Robolectric.buildActivity(PuzzleViewActivity.class, intent).setup().get();
        pv = PuzzleViewActivity.puzzleView;
        // Picasso decodes on background threads in real time, so the loop sleeps in real time and
        // then runs posted main-looper work. It stops once n pieces exist or after 60 s, and it
        // waits only for the readable photos.
        for (long end = System.currentTimeMillis() + 60000; pv.getPuzzlePieces().size() < n && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            idle(20);
        }
        assertEquals(n, pv.getPuzzlePieces().size());
        // Lets posted work such as layout and animations run before the tests measure views.
        idle(1200);
    }
}
