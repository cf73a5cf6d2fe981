/*
 * Robolectric tests of the story player, each begun from MainActivity with camera and storage
 * permissions granted. A tap on one of five story circles sends an intent, which builds the
 * StoryPlayer under test. Tests advance the paused main looper so story timers run, and send
 * touches to the story image to go forward, go back or hold. They also follow the try-now button
 * to a picker and then crop or collage, or to a store listing. The idle, photo and selection
 * helpers come from MainActivityTest.
 */
package com.ixmezo.mirrorcollage.storyview;

import static com.ixmezo.mirrorcollage.activity.MainActivityTest.idle;
import static com.ixmezo.mirrorcollage.activity.MainActivityTest.photo;
import static com.ixmezo.mirrorcollage.activity.MainActivityTest.selection;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixmezo.mirrorcollage.activity.CropActivity;
import com.ixmezo.mirrorcollage.activity.MainActivity;
import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;
import com.photoeditor.mirrorphotoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoryPlayerTest {
    /**
     * Circle n, counted from 1, is CIRCLES[n - 1], which is how open maps n.
     */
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

    /** Taps story circle n on the home screen and starts the player with the intent it sends. */
    StoryPlayer open(int n) {
        home.findViewById(CIRCLES[n - 1]).performClick();
        // The home activity only records the intent it sent; the player is built from that
        // captured intent.
        return Robolectric.buildActivity(StoryPlayer.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    static String title(StoryPlayer player) {
        return player.userNameView.getText().toString();
    }

    /**
     * Presses at a fraction of the view's width, 10 px down, and holds for holdMs of looper time
     * before releasing. 0.75 falls on the right side and 0.25 on the left.
     */
    static void touch(View view, float part, long holdMs) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() * part;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        idle(holdMs);
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + holdMs, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void storiesAdvanceWithTitlesAndImagesThenClose() {
        StoryPlayer player = open(3);
        // Story 3 shows four progress segments, one per story.
        assertEquals(4, player.progressView.getChildCount());
        String[] titles = {"PicSky Photo Editor", "Blend Me Photo Editor", "Video Status", "Story Maker"};
        int[] images = {R.drawable.story_a1, R.drawable.story_a2, R.drawable.story_a3, R.drawable.story_a4};
        // Checking 2 s in and then every 4 s puts each check in the next story; after the fourth
        // step the player is finishing.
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
        // A short tap on the right goes to the next story; one on the left goes back.
        touch(player.storyImageView, 0.75f, 50);
        assertEquals("Blend Me Photo Editor", title(player));
        touch(player.storyImageView, 0.25f, 50);
        assertEquals("PicSky Photo Editor", title(player));
        // A 6 s hold pauses the story: the title stays, and the release doesn't advance. About 4.1
        // s more of play then moves it on.
        touch(player.storyImageView, 0.75f, 6000);
        assertEquals("PicSky Photo Editor", title(player));
        idle(4100);
        assertEquals("Blend Me Photo Editor", title(player));
    }

    @Test
    public void tryNowOpensPickerThenCropOrCollage() throws Exception {
        Uri photo = photo(app);
        // Expected pick request codes for circles 1 and 2, indexed by type - 1.
        int[] requests = {34962, 23};
        for (int type : new int[]{1, 2}) {
            StoryPlayer player = open(type);
            player.findViewById(R.id.btn_trynow).performClick();
            IntentForResult pick = shadowOf(player).getNextStartedActivityForResult();
            assertEquals(requests[type - 1], pick.requestCode);
            if (type == 1) {
                // Circle 1 takes a single photo as the result data, opens crop and finishes the
                // player.
                shadowOf(player).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
                assertEquals(CropActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
                assertTrue(player.isFinishing());
            } else {
                // Circle 2 sends a two-photo selection to the collage editor with selectedCount 2.
                // A result with no selection then shows the not-found toast.
                shadowOf(player).receiveResult(pick.intent, Activity.RESULT_OK, selection(photo, photo));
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
        // Story 3 shows the ad row; its try-now opens the store app listing for the current story.
        assertEquals(View.VISIBLE, player.findViewById(R.id.ad_rl).getVisibility());
        View tryNow = player.findViewById(R.id.btn_trynow);
        tryNow.performClick();
        assertEquals("market://details?id=com.picsky.spiral_photoeditor", shadowOf(player).getNextStartedActivity().getDataString());

        // No store app: the web listing of the fourth story's title.
        String web = "http://play.google.com/store/apps/details?id=com.story.storymaker";
        // Only the web listing resolves to an activity, and checkActivities makes startActivity
        // require a match. The store-app intent therefore can't start, and the web URL is expected
        // instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        shadowOf(app).checkActivities(true);
        // Three right taps move from the first story to the fourth.
        for (int i = 0; i < 3; i++) touch(player.storyImageView, 0.75f, 50);
        assertEquals("Story Maker", title(player));
        tryNow.performClick();
        assertEquals(web, shadowOf(player).getNextStartedActivity().getDataString());
    }
}
