/*
 * Tests the home screen reached the way the app gets there. The splash screen is built, the looper
 * is advanced past its delay, and the intent it starts is used to build MainActivity. The tests
 * cover the tab and pager link, the timed story icon and title cycles, the story circles opening
 * StoryPlayer, the share and more-apps intents, the mirror and collage picks with their request
 * codes and results, and the permission dialog. photo, selection and idle are static helpers the
 * tests build their inputs with.
 */
package com.ixmezo.mirrorcollage.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.mirror.common.story.StoryData;
import com.google.android.material.tabs.TabLayout;
import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;
import com.ixmezo.mirrorcollage.storyview.StoryPlayer;
import com.photoeditor.mirrorphotoeditor.R;
import com.zhihu.matisse.ui.MatisseActivity;
import common.tools.app.story.StoryItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String CAMERA = "android.permission.CAMERA";
    Application app;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startFromSplash() {
        app = RuntimeEnvironment.getApplication();
        // Granted before the splash runs, so neither screen stops on a permission request in
        // setUp.
        shadowOf(app).grantPermissions(CAMERA, "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // 6000 ms of looper time covers the splash's delayed start of the next screen, which must
        // be MainActivity.
        idle(6000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        activity = controller.get();
    }

    public static void idle(long ms) {
        // idleFor advances the paused main looper's clock and runs every task due within that
        // span, so delayed posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A PNG made by the run, as a file Uri. */
    public static Uri photo(Application app) throws Exception {
        File file = new File(app.getFilesDir(), "photo.png");
        // A 16x16 solid-colour PNG is written to the app's files dir and returned as a file Uri,
        // so pickers can hand back a real readable image.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    public static Intent selection(Uri... uris) {
        // Wraps the Uris in an "extra_result_selection" list, the extra read from picker results.
        // Called with no Uris, it gives an empty list, which the collage test uses.
        return new Intent().putParcelableArrayListExtra("extra_result_selection", new ArrayList<>(Arrays.asList(uris)));
    }

    @Test
    public void tabsShowTheirPagesAndStoryIconCycles() {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The tabs and the pager follow each other in both directions: selecting a tab moves the
        // page, and setting the page selects the tab.
        tabs.getTabAt(2).select();
        assertEquals(2, activity.viewPager.getCurrentItem());
        activity.viewPager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());

        TextView title = activity.findViewById(R.id.txt_item_3);
        String[] titles = {"Blend Me", "Video Status", "Story Maker", "PicSky"};
        int[] icons = {R.drawable.story_blend_icon, R.drawable.story_video_icon, R.drawable.story_story_icon, R.drawable.story_picsky_icon};
        // Each 2000 ms step advances the icon and the title cycle together, so the title and
        // drawable indices stay paired through all four entries.
        for (int i = 0; i < 4; i++) {
            idle(2000);
            assertEquals(titles[i], title.getText().toString());
            assertEquals(icons[i], shadowOf(activity.storyImage.getDrawable()).getCreatedFromResId());
        }
        // Both cycles end with the screen.
        controller.pause().stop().destroy();
        // The indices are recorded after destroy. Four more seconds leave them unchanged, so
        // neither cycle advanced once the screen was gone.
        int icon = activity.storyIconIndex, text = activity.storyTitleIndex;
        idle(4000);
        assertEquals(icon, activity.storyIconIndex);
        assertEquals(text, activity.storyTitleIndex);
    }

    @Test
    public void storyCirclesOpenThePlayerWithTheirStories() {
        int[] circles = {R.id.rl_story_item_1, R.id.rl_story_item_2, R.id.rl_story_item_3, R.id.rl_story_item_4, R.id.rl_story_item_5};
        String[] firstTitles = {"Mirror", "Grid", "PicSky Photo Editor", "3D Shape", "Collage"};
        int[] sizes = {2, 2, 4, 2, 2};
        // Circle k sends k + 1 as "intVariableName". It also sends the list StoryData.storyImages
        // holds at that moment, with 2, 2, 4, 2 and 2 entries for the five circles.
        for (int k = 0; k < 5; k++) {
            activity.findViewById(circles[k]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(StoryPlayer.class.getName(), intent.getComponent().getClassName());
            assertEquals(k + 1, intent.getIntExtra("intVariableName", 0));
            ArrayList<StoryItem> stories = intent.getParcelableArrayListExtra("storyImages");
            assertSame(StoryData.storyImages, stories);
            assertEquals(sizes[k], stories.size());
            assertEquals(firstTitles[k], stories.get(0).title);
        }
    }

    @Test
    public void shareSendsTextAndMoreOpensStoreOrToasts() {
        activity.findViewById(R.id.home_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text ends with "id=" followed by this app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));

        activity.findViewById(R.id.home_more).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/search"));
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity matches the intent. The second tap therefore takes the path that shows the
        // "Activity not found" toast.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.home_more).performClick();
        assertEquals("Activity not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mirrorPickOpensCropThroughChooserOrPicker() throws Exception {
        Uri photo = photo(app);
        activity.findViewById(R.id.home_mirror).performClick();
        IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The mirror button first starts a chooser for a result with code 34962. A result carrying
        // the photo as its data leads to CropActivity.
        assertEquals(34962, chooser.requestCode);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());

        // No chooser on the device: the one-photo picker (request 20) is used instead.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.home_mirror).performClick();
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker result comes back through the selection extra, and the Uri reaches
        // CropActivity as the "imageUri" string.
        assertEquals(20, picker.requestCode);
        assertEquals(MatisseActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, selection(photo));
        assertEquals(photo.toString(), shadowOf(activity).getNextStartedActivity().getStringExtra("imageUri"));
    }

    @Test
    public void collagePickOpensPuzzleAndEmptyPickToasts() throws Exception {
        Uri photo = photo(app);
        activity.findViewById(R.id.home_collage).performClick();
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The collage button starts the picker with code 23. Picking one photo yields a
        // KEY_DATA_RESULT list with that Uri twice and a selectedCount of 1.
        assertEquals(23, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, selection(photo));
        Intent puzzle = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleViewActivity.class.getName(), puzzle.getComponent().getClassName());
        assertEquals(Arrays.asList(photo.toString(), photo.toString()), puzzle.getStringArrayListExtra("KEY_DATA_RESULT"));
        assertEquals(1, puzzle.getIntExtra("selectedCount", 0));

        // Cleared so the empty-pick check cannot see the puzzle intent started above.
        shadowOf(activity).clearNextStartedActivities();
        // An empty selection starts nothing and shows the image_not_found toast instead.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, selection());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.image_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedPermissionShowsDialogThatAsksAgain() {
        // With CAMERA denied, checkPermissions returns false and requests permissions with code 7.
        shadowOf(app).denyPermissions(CAMERA);
        assertFalse(activity.checkPermissions());
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Enabling the rationale makes the denied result, -1 being
        // PackageManager.PERMISSION_DENIED, show the dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        activity.onRequestPermissionsResult(7, new String[]{CAMERA}, new int[]{-1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With storage writing also denied, the positive button requests again, and that last
        // request holds two permissions.
        shadowOf(app).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }
}
