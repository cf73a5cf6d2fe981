/*
 * Tests CropActivity started with the picked image as an "imageUri" string extra. A readable PNG
 * is loaded asynchronously into activity.bitmap and shown, so tests poll the looper until it
 * arrives. The done button then hands the bitmap on through the static
 * MatisseLauncher.cachedBitmap and starts MirrorActivity. A missing file leads to a toast and a
 * done button that does nothing. A last test covers MatisseLauncher.launchPicker's argument check,
 * request code and selection count.
 */
package com.ixmezo.mirrorcollage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.editor.MatisseLauncher;
import com.bumptech.glide.Glide;
import com.photoeditor.mirrorphotoeditor.R;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @Before
    public void reset() {
        // The field is static and lives across tests in the same run. Without this reset, the
        // missing-image test could find the bitmap left by the earlier test.
        MatisseLauncher.cachedBitmap = null;
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance, and tearDown drops it so the next test starts with
        // a new one.
        Glide.tearDown();
    }

    static CropActivity crop(String uri) {
        // MainActivity.startCrop and StoryPlayer.openCropActivity pass the Uri as a string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class);
        intent.putExtra("imageUri", uri);
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 500 rounds, each running pending main-looper work and then sleeping 10 ms, so it
     * gives up after about five seconds. It returns silently either way, and the assertions that
     * follow report a timeout.
     */
    static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void loadsPickedPhotoAndConfirmOpensMirror() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A single opaque colour is enough, because the test only checks that some bitmap arrives.
        photo.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropActivity activity = crop(Uri.fromFile(file).toString());
        // Checked right after setup: the loading view is still showing, so the load finishes after
        // creation rather than during it.
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        waitUntil(() -> activity.bitmap != null);

        assertNotNull(activity.bitmap);
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        // assertSame shows the image view displays the very bitmap object the activity holds.
        assertSame(activity.bitmap, ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap());

        activity.findViewById(R.id.img_done).performClick();
        // Confirming passes the bitmap through the static field rather than the intent, and the
        // started screen is MirrorActivity.
        assertSame(activity.bitmap, MatisseLauncher.cachedBitmap);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MirrorActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void missingImageToastsAndConfirmWaits() throws Exception {
        File missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.png");
        // The file is never written, so the load fails and the activity shows the image_not_found
        // toast.
        CropActivity activity = crop(Uri.fromFile(missing).toString());
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.image_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(activity.bitmap);
        // With no bitmap, the done button neither fills the cache nor starts anything.
        activity.findViewById(R.id.img_done).performClick();
        assertNull(MatisseLauncher.cachedBitmap);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickerRefusesZeroAndHandsOnTheCountAskedFor() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            // A maxSelectable of 0 throws before anything is started, which the empty
            // started-activity queue below confirms.
            MatisseLauncher.launchPicker(host, 0, 23);
            fail("maxSelectable 0 must be refused");
        } catch (IllegalArgumentException expected) {
            assertNull(shadowOf(host).getNextStartedActivity());
        }

        MatisseLauncher.launchPicker(host, 9, 23);
        ShadowActivity.IntentForResult launch = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(23, launch.requestCode);
        assertEquals(MatisseActivity.class.getName(), launch.intent.getComponent().getClassName());
        // launchPicker stores the count in the picker library's singleton selection spec, which is
        // read back here.
        assertEquals(9, com.zhihu.matisse.internal.entity.SelectionSpec.InstanceHolder.INSTANCE.maxSelectable);
    }
}
