/*
 * Robolectric tests for the splash screen. On start it asks for both storage permissions with
 * request code 1, and it opens `MainActivity` after a 3000 ms delay. It closes only when every
 * permission is refused. It holds the start back while `MirrorApplication.appReady` is false or
 * while it is paused, and performs it in `onResume`. Time moves only through `wait`, which
 * advances the paused main looper's clock. `resetAds` clears the static ad singletons so each test
 * builds its own.
 */
package com.ixmezo.mirrorcollage.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import app.ui.InterstitialAdManager;
import app.ui.NativeAdManager;

import com.ixmezo.mirrorcollage.MirrorApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * Order matters: the request must match this array exactly, and result arrays are indexed in
     * the same order.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void resetAds() {
        NativeAdManager.instance = null;
        InterstitialAdManager.instance = null;
    }

    /**
     * Advances the looper's fake clock by `millis` and runs every task due by then.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Checks that the next started activity is `MainActivity` and that the splash is finishing.
     */
    private static void assertOpenedMain(SplashScreen splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void asksPermissionsPreloadsAdThenOpensMainAfterDelay() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Drains the permission request first, so it is not mistaken for `MainActivity` further
        // down.
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertEquals(1, request.requestCode);
        // Setup leaves the application flagged ready, which the delayed start needs.
        assertTrue(MirrorApplication.appReady);

        // 2900 ms is short of the 3000 ms delay, so nothing has started yet. The next 100 ms
        // reaches it.
        wait(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        wait(100);
        assertOpenedMain(splash);
    }

    @Test
    public void refusingBothPermissionsClosesButOneGrantKeepsIt() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        int denied = PackageManager.PERMISSION_DENIED;
        // One grant out of two is enough: `permissionGranted` turns true and the splash stays
        // open.
        splash.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, denied});
        assertTrue(MirrorApplication.permissionGranted);
        assertFalse(splash.isFinishing());
        // Both refused clears the flag and closes the splash.
        splash.onRequestPermissionsResult(1, STORAGE, new int[]{denied, denied});
        assertFalse(MirrorApplication.permissionGranted);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void waitsForTheAppAndForTheScreenToComeBack() {
        // Granting both permissions before setup makes `permissionGranted` true straight after
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        SplashScreen splash = controller.get();
        assertTrue(MirrorApplication.permissionGranted);
        // With the app not ready, the full delay passes without any start.
        MirrorApplication.appReady = false;
        wait(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Ready again while paused: the start waits for onResume.
        MirrorApplication.appReady = true;
        // While paused, the due start is recorded in `pendingStart` instead of being performed.
        controller.pause();
        wait(2000);
        assertTrue(splash.pendingStart);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // `onResume` performs the pending start at once, with no further idling.
        controller.resume();
        assertOpenedMain(splash);
        // The start happened; coming back once more starts nothing again.
        controller.pause().resume();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
