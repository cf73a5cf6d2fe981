/*
 * Walks the app from its launcher screen for up to five screens. Each round runs the main looper's
 * pending work and draws the current window into a PNG. It then advances looper time four seconds
 * so delayed hand-offs fire, and builds the activity the current one started, passing that same
 * intent. The walk ends early when nothing was started or when the started intent names no
 * component; such an intent is only printed.
 */
package com.ixmezo.mirrorcollage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixmezo.mirrorcollage.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in Robolectric the way a user does (launcher activity, the permissions it asks
 * granted), follows each screen it opens and writes a PNG picture of each screen under
 * target/screens/. Run with: mvn test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting these first lets the screens' permission checks pass without stopping at a
        // request.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Five steps bound the walk even if screens keep starting each other.
        for (int step = 1; activity != null && step <= 5; step++) {
            shadowOf(Looper.getMainLooper()).idle();
            save(activity, new File(dir, step + "-" + activity.getClass().getSimpleName() + ".png"));
            System.out.println("Reached: " + activity.getClass().getName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("Asked the system for: " + next);
            }
            // An intent without a component cannot be mapped to a class, so it ends the walk.
            // Otherwise the class is loaded by name and built with the same intent, so its extras
            // reach the next screen.
            activity = next == null || next.getComponent() == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View view = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero side, which a decor view that was never laid out
        // would have, hence the minimum of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getPath());
    }
}
