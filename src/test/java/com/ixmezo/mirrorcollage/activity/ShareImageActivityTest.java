/*
 * Robolectric tests for the share screen that appears after editing. Before each test, `saveImage`
 * stores a small PNG behind a content URI and resets the static fields of `MirrorActivity`,
 * `PuzzleViewActivity` and `NativeAdManager` that the screen reads. These fields outlive a single
 * test, so the reset keeps one test's values from leaking into the next. Each test then builds the
 * activity with `start`, clicks views by id through `click`, and checks views, started intents,
 * content-resolver inserts and toasts. Both helpers idle the main looper, so work the screen posts
 * has run before any assertion.
 */
package com.ixmezo.mirrorcollage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import app.ui.NativeAdManager;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;
import com.photoeditor.mirrorphotoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareImageActivityTest {
    /**
     * Content URI whose reads return the test PNG. The collage test also reuses it as
     * `PuzzleViewActivity.imageUri`.
     */
    private Uri saved;

    /** A 40x30 PNG the test made, as the editors' last saved image. */
    @Before
    public void saveImage() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The PNG bytes stay in `png`, and the supplier below turns them into a fresh stream each
        // time the URI is opened.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        saved = Uri.parse("content://saved.images/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(saved, () -> new ByteArrayInputStream(png.toByteArray()));
        // With mode 1 the screen takes its image from `MirrorActivity.imageUri`. Tests that need
        // the collage's URI, or no image at all, set mode to 0 themselves.
        MirrorActivity.mode = 1;
        MirrorActivity.imageUri = saved;
        PuzzleViewActivity.choice = 0;
        // Drops any native ad kept by an earlier test, so each screen starts without one.
        NativeAdManager.instance = null;
    }

    private static ShareImageActivity start() {
        // `setup()` drives create, start and resume; the idle then runs whatever the activity
        // posted during startup.
        ShareImageActivity activity = Robolectric.buildActivity(ShareImageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void click(ShareImageActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsImageFullScreenAndBackResetsFlags() {
        ShareImageActivity activity = start();
        assertNotNull(activity.shareImageView.getDrawable());
        assertNotNull(activity.fullImageView.getDrawable());

        // The magnifier opens the full-screen viewer, and its close button hides it again.
        click(activity, R.id.search_image);
        assertEquals(View.VISIBLE, activity.fullScreenViewLayout.getVisibility());
        click(activity, R.id.full_img_close);
        assertEquals(View.GONE, activity.fullScreenViewLayout.getVisibility());
        click(activity, R.id.search_image);
        // With the viewer open, the first back only hides it and leaves the activity running.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.fullScreenViewLayout.getVisibility());
        assertFalse(activity.isFinishing());
        // The second back finishes the screen and resets `MirrorActivity.mode` to 0.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(0, MirrorActivity.mode);
    }

    @Test
    public void downloadSavesANewPngInDcimMirror() {
        ShareImageActivity activity = start();
        // Runs AsyncTask work on the calling thread, so the save has finished by the time `click`
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The first insert into the images table is expected to return this row. The stream
        // registered for it captures the bytes the screen writes.
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(row, png);

        click(activity, R.id.btn_download);
        // The first recorded insert carries the values the screen used for the new image row.
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("DCIM/Mirror", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("MirrorPhoto\\d+\\.png"));
        // After a save, `MirrorActivity.imageUri` points at the new row instead of the original
        // image.
        assertEquals(row, MirrorActivity.imageUri);
        byte[] out = png.toByteArray();
        // The written bytes decode to a bitmap as wide as the one the screen loaded.
        assertEquals(activity.bitmapImage.getWidth(), BitmapFactory.decodeByteArray(out, 0, out.length).getWidth());
        assertEquals("Save successfully!", ShadowToast.getTextOfLatestToast());

        // With no image loaded nothing is saved, and the user is told so.
        MirrorActivity.mode = 0;
        // Mode 0 with `PuzzleViewActivity.choice` still 0 from `saveImage` leaves the screen with
        // no image to save.
        click(start(), R.id.btn_download);
        assertEquals("Save failed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsTheCollageImageToAnAppOrSaysItIsMissing() {
        MirrorActivity.mode = 0;
        // Choice 2 makes the screen take the collage's URI from `PuzzleViewActivity.imageUri`.
        PuzzleViewActivity.choice = 2;
        PuzzleViewActivity.imageUri = saved;
        ShareImageActivity activity = start();
        click(activity, R.id.btn_insta);
        // The Instagram button sends an `ACTION_SEND` aimed at Instagram's package, with the image
        // as its stream.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(saved, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        click(activity, R.id.btn_share);
        // The generic share button wraps the same send intent in a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(saved, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        // With no app to take it, the user is told instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(activity, R.id.btn_insta);
        assertEquals("Instagram is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeOpensMainAboveNothingAndBackArrowCloses() {
        ShareImageActivity activity = start();
        // Home starts `MainActivity` with `CLEAR_TOP`, finishes this screen and resets the mirror
        // mode.
        click(activity, R.id.img_home);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
        assertEquals(0, MirrorActivity.mode);

        // A fresh instance is needed because the first one is already finishing.
        ShareImageActivity other = start();
        click(other, R.id.img_backshare);
        assertTrue(other.isFinishing());
    }
}
