package com.ixmezo.mirrorcollage.storyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixmezo.mirrorcollage.activity.CropActivity;
import com.ixmezo.mirrorcollage.activity.MainActivity;
import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;
import com.photoeditor.mirrorphotoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StoryPlayerTest {
    static final int[] CIRCLES = {R.id.rl_story_item_1, R.id.rl_story_item_2, R.id.rl_story_item_3, R.id.rl_story_item_4, R.id.rl_story_item_5};
    Application app;
    MainActivity home;

    @Before
    public void startHome() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    StoryPlayer open(int circle) {
        home.findViewById(CIRCLES[circle - 1]).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(StoryPlayer.class, intent).setup().get();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String title(StoryPlayer player) {
        return player.userNameView.getText().toString();
    }

    static void touch(View view, float x, long holdMs) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        idle(holdMs);
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + holdMs, MotionEvent.ACTION_UP, x, 10, 0));
    }

    Uri photo() throws Exception {
        File file = new File(app.getFilesDir(), "story.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void storiesAdvanceWithTitlesAndImagesThenClose() {
        StoryPlayer player = open(3);
        assertEquals(4, player.progressView.getChildCount());
        String[] titles = {"PicSky Photo Editor", "Blend Me Photo Editor", "Video Status", "Story Maker"};
        int[] images = {R.drawable.story_a1, R.drawable.story_a2, R.drawable.story_a3, R.drawable.story_a4};
        idle(2000);
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], title(player));
            assertEquals(images[i], shadowOf(player.storyImageView.getDrawable()).getCreatedFromResId());
            assertFalse(player.isFinishing());
            idle(4000);
        }
        assertTrue(player.isFinishing());
    }

    @Test
    public void tapMovesAndHoldPauses() {
        StoryPlayer player = open(3);
        View image = player.storyImageView;
        touch(image, image.getWidth() * 0.75f, 50);
        assertEquals("Blend Me Photo Editor", title(player));
        touch(image, image.getWidth() * 0.25f, 50);
        assertEquals("PicSky Photo Editor", title(player));
        touch(image, image.getWidth() * 0.75f, 6000);
        assertEquals("PicSky Photo Editor", title(player));
        idle(4100);
        assertEquals("Blend Me Photo Editor", title(player));
    }

    @Test
    public void tryNowOpensPickerThenCropOrCollage() throws Exception {
        Uri photo = photo();
        int[] requests = {34962, 23, 0, 34962, 23};
        for (int type : new int[]{1, 2, 4, 5}) {
            StoryPlayer player = open(type);
            player.findViewById(R.id.btn_trynow).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(player).getNextStartedActivityForResult();
            assertEquals(requests[type - 1], pick.requestCode);
            if (type == 1) {
                shadowOf(player).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
                assertEquals(CropActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
                assertTrue(player.isFinishing());
            } else if (type == 2) {
                ArrayList<Uri> picked = new ArrayList<>();
                picked.add(photo);
                picked.add(photo);
                shadowOf(player).receiveResult(pick.intent, Activity.RESULT_OK,
                        new Intent().putParcelableArrayListExtra("extra_result_selection", picked));
                Intent puzzle = shadowOf(player).getNextStartedActivity();
                assertEquals(PuzzleViewActivity.class.getName(), puzzle.getComponent().getClassName());
                assertEquals(2, puzzle.getIntExtra("selectedCount", 0));
                shadowOf(player).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
                assertEquals(app.getString(R.string.image_not_found), ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void tryNowStoreOpensListingOfShownTitle() {
        StoryPlayer player = open(3);
        assertEquals(View.VISIBLE, player.findViewById(R.id.ad_rl).getVisibility());
        View tryNow = player.findViewById(R.id.btn_trynow);
        tryNow.performClick();
        assertEquals("market://details?id=com.picsky.spiral_photoeditor", shadowOf(player).getNextStartedActivity().getDataString());

        String web = "http://play.google.com/store/apps/details?id=com.story.storymaker";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
        for (int i = 0; i < 3; i++) {
            touch(player.storyImageView, player.storyImageView.getWidth() * 0.75f, 50);
        }
        assertEquals("Story Maker", title(player));
        tryNow.performClick();
        assertEquals(web, shadowOf(player).getNextStartedActivity().getDataString());
    }
}
