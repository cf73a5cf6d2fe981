/*
 * Runs the app's home screen. onCreate builds the layout, loads a banner ad, asks for camera and
 * storage permissions and wires four buttons, three pager tabs and five story items; it also
 * starts two self-repeating timers that rotate a story icon and a story title every 2 seconds.
 * Button taps open an image picker or a share or store intent. onActivityResult then sends a
 * collage pick to PuzzleViewActivity and a single pick to CropActivity through startCrop.
 * loadStories fills the static storyItems list for a story group and hands it to a StoryBuilder.
 */
package com.ixmezo.mirrorcollage.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import mirror.common.util.helper.ColorUtils;
import app.mirror.core.adapter.HomePagerAdapter;
import app.editor.MatisseLauncher;
import app.mirror.core.story.StoryBuilder;
import common.tools.app.story.StoryItem;
import common.tools.app.story.StoryLoader;
import app.ui.AdManager;
import app.ui.Story1ClickListener;
import app.ui.Story2ClickListener;
import app.ui.Story3ClickListener;
import app.ui.Story4ClickListener;
import app.ui.Story5ClickListener;
import app.mirror.core.ui.TabSelectedListener;

import com.google.android.material.tabs.TabLayout;
import com.photoeditor.mirrorphotoeditor.R;
import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so every instance shares it; loadStories replaces it with a new list on each call
     * rather than adding to the old one.
     */
    public static ArrayList<StoryItem> storyItems;

    public static int defaultFlag;
    public static int defaultCount;
    public LinearLayout adContainer;
    public ViewPager viewPager;
    public CircleImageView storyImage;
    public TextView storyTitle;
    /**
     * Next position in storyIcons to show; cycleStoryIcon advances it and wraps it back to 0.
     */
    public int storyIconIndex;
    /**
     * Last valid index of storyIcons, not its length; onCreate sets it to 3 for the 4 icons, and a
     * larger value would let cycleStoryIcon index past the array.
     */
    public int storyIconCount;
    /**
     * Next position in storyTitles to show; cycleStoryTitle advances it and wraps it back to 0.
     */
    public int storyTitleIndex;
    /**
     * Last valid index of storyTitles (3 for 4 titles), with the same rule as storyIconCount.
     */
    public int storyTitleCount;
    public int[] storyIcons;
    public String[] storyTitles;


    /**
     * Shows the current title, fades it in, then reschedules itself every 2000 ms until the
     * activity is destroyed.
     */
    public final void cycleStoryTitle() {
        // Trace with count 3: indexes 0, 1, 2 and 3 are shown and each is followed by an
        // increment; after 3 the index is 4, the runnable sees 4 > 3 and resets it to 0, so the
        // four titles repeat in order.
        storyTitle.setText(storyTitles[storyTitleIndex]);
        Animation aniFade = AnimationUtils.loadAnimation(MainActivity.this, R.anim.story_in);
        storyTitle.startAnimation(aniFade);
        storyTitleIndex++;
        // A Handler made with no arguments posts to the current thread's looper; this is the main
        // thread when the call comes from onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without this check the chain would keep rescheduling itself and touching views
                // after the activity is gone.
                if (isDestroyed()) {
                    return;
                }
                if (storyTitleIndex > storyTitleCount) {
                    storyTitleIndex = 0;
                    cycleStoryTitle();
                } else {
                    cycleStoryTitle();
                }
            }
        }, 2000L);
    }

    public final void pickImage() {
        // Request code 20 here matches the branch in onActivityResult that crops the first
        // selected image.
        MatisseLauncher.launchPicker(MainActivity.this, 1, 20);
    }

    /**
     * Group 0 gives two Mirror items, 1 two Grid items, 2 four items, 3 two 3D Shape items and 4
     * two Collage items; any other group leaves storyItems empty.
     */
    public void loadStories(int group) {
        storyItems = new ArrayList<>();
        if (group != 0) {
            if (group == 1) {
                ColorUtils.addStoryItem(R.drawable.story_3, "Grid", "00:00", storyItems);
                ColorUtils.addStoryItem(R.drawable.story_4, "Grid", "00:00", storyItems);
            } else if (group == 2) {
                ColorUtils.addStoryItem(R.drawable.story_a1, "PicSky Photo Editor", "00:00", storyItems);
                ColorUtils.addStoryItem(R.drawable.story_a2, "Blend Me Photo Editor", "00:00", storyItems);
                ColorUtils.addStoryItem(R.drawable.story_a3, "Video Status", "00:00", storyItems);
                ColorUtils.addStoryItem(R.drawable.story_a4, "Story Maker", "00:00", storyItems);
            } else if (group == 3) {
                ColorUtils.addStoryItem(R.drawable.story_5, "3D Shape", "00:00", storyItems);
                ColorUtils.addStoryItem(R.drawable.story_6, "3D Shape", "00:00", storyItems);
            } else if (group == 4) {
                ColorUtils.addStoryItem(R.drawable.story_7, "Collage", "00:00", storyItems);
                ColorUtils.addStoryItem(R.drawable.story_8, "Collage", "00:00", storyItems);
            }
        } else {
            ColorUtils.addStoryItem(R.drawable.story_1, "Mirror", "00:00", storyItems);
            ColorUtils.addStoryItem(R.drawable.story_2, "Mirror", "00:00", storyItems);
        }
        // The editor is cleared and applied before setImageUris, so the builder starts from empty
        // stored state and not from a previous group's.
        StoryBuilder storyBuilder = new StoryBuilder(MainActivity.this);
        storyBuilder.setActivityContext(this);
        // Reset the stored story state before showing the new items
        StoryLoader.editor.clear();
        StoryLoader.editor.apply();
        storyBuilder.setImageUris(storyItems);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes through the EasyImage handler first, whatever its request code; the
        // request-code checks below still run afterwards.
        MatisseLauncher.getEasyImage(MainActivity.this).handleActivityResult(requestCode, resultCode, data, MainActivity.this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Throwable e, MediaSource pickerContext) {
                e.printStackTrace();
            }

            @Override
            public void onMediaFilesPicked(MediaFile[] images, MediaSource pickerContext) {
                if (images.length > 0) {
                    // Only request code 34962 leads to a crop; picks with any other code are
                    // ignored, and an empty pick shows a toast.
                    if (requestCode == 34962) {
                        try {
                            startCrop(Uri.fromFile(images[0].file));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(MainActivity.this, R.string.image_not_found, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCanceled(MediaSource pickerContext) {
            }
        });
        // Request code 23 comes from the collage button in onClick.
        if (requestCode == 23) {
            if (resultCode == RESULT_OK) {
                // The list uses a raw type, so each element is cast to Uri before it is turned
                // into a string.
                List parcelableArrayListExtra = data.getParcelableArrayListExtra("extra_result_selection");
                ArrayList arrayList = new ArrayList();
                if (parcelableArrayListExtra == null || parcelableArrayListExtra.size() <= 0) {
                    Toast.makeText(MainActivity.this, R.string.image_not_found, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A single picked image is passed twice
                if (parcelableArrayListExtra.size() == 1) {
                    // Example: one URI picked gives a two-entry list holding that URI twice, while
                    // selectedCount below still sends 1.
                    arrayList.add(((Uri) parcelableArrayListExtra.get(0)).toString());
                    arrayList.add(((Uri) parcelableArrayListExtra.get(0)).toString());
                } else {
                    for (int i = 0; i < parcelableArrayListExtra.size(); i++)
                        arrayList.add(((Uri) parcelableArrayListExtra.get(i)).toString());
                }
                Intent intent = new Intent(this, PuzzleViewActivity.class);
                intent.putStringArrayListExtra("KEY_DATA_RESULT", arrayList);
                // This is the size of the original selection, which can differ from the size of
                // the list sent with it.
                intent.putExtra("selectedCount", parcelableArrayListExtra.size());
                startActivity(intent);
            }
        } else if (requestCode == 20 && resultCode == RESULT_OK) {
            if (data.getParcelableArrayListExtra("extra_result_selection").get(0) != null) {
                try {
                    startCrop((Uri) data.getParcelableArrayListExtra("extra_result_selection").get(0));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity also closes the activities beneath this one that share its task affinity,
        // so going back from home leaves the app.
        finish();
        finishAffinity();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_collage:
                // Request code 23 sends the result to the collage branch of onActivityResult.
                MatisseLauncher.launchPicker(MainActivity.this, 9, 23);
                return;
            case R.id.home_more:
                try {
                    // If no installed app can handle the VIEW intent, the catch below shows a long
                    // toast and does nothing else.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/search?q=pub:Sample+Studio&c=apps")));
                    return;
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(getApplicationContext(), "Activity not found", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.home_mirror:
                // Below Android Q the EasyImage path is tried only when isAvailable is true; on Q
                // and later tryOpen is called directly. Either way pickImage is the fallback when
                // tryOpen returns false.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (MatisseLauncher.getEasyImage(MainActivity.this).isAvailable()) {
                        if (!MatisseLauncher.getEasyImage(MainActivity.this).tryOpen(MainActivity.this)) {
                            pickImage();
                            return;
                        }
                        return;
                    }
                    pickImage();
                } else if (!MatisseLauncher.getEasyImage(MainActivity.this).tryOpen(MainActivity.this)) {
                    pickImage();
                }
                return;
            case R.id.home_share:
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    // The shared text joins the app name with a store link built from this
                    // package's name.
                    intent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name) + ", Please download and review it.==> https://play.google.com/store/apps/details?id=" + getPackageName());
                    intent.setType("text/plain");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set again after setContentView with setFlags.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // The permission request starts here, before the rest of the setup; its boolean result is
        // ignored, and the answer arrives later in onRequestPermissionsResult.
        checkPermissions();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        adContainer = (LinearLayout) findViewById(R.id.ll_adview);
        AdManager adManager = AdManager.getInstance();
        // The retry flag on the shared AdManager instance is reset before each banner load in a
        // new activity.
        adManager.loadRetried = false;
        adManager.loadBannerAd(this, adContainer, getResources().getString(R.string.banner_ads));
        RelativeLayout mirrorLayout = (RelativeLayout) findViewById(R.id.home_mirror);
        RelativeLayout collageLayout = (RelativeLayout) findViewById(R.id.home_collage);
        RelativeLayout shareLayout = (RelativeLayout) findViewById(R.id.home_share);
        RelativeLayout moreLayout = (RelativeLayout) findViewById(R.id.home_more);
        mirrorLayout.setOnClickListener(this);
        collageLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The three tabs have no text; the adapter's page count is taken from getTabCount, so
        // adding or removing a tab changes the number of pages.
        tabLayout.addTab(tabLayout.newTab().setText(""));
        tabLayout.addTab(tabLayout.newTab().setText(""));
        tabLayout.addTab(tabLayout.newTab().setText(""));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager.setAdapter(new HomePagerAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount()));
        // The page listener moves the tab indicator when the user swipes, and TabSelectedListener
        // handles taps on a tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
        RelativeLayout storyItem1 = (RelativeLayout) findViewById(R.id.rl_story_item_1);
        RelativeLayout storyItem2 = (RelativeLayout) findViewById(R.id.rl_story_item_2);
        RelativeLayout storyItem3 = (RelativeLayout) findViewById(R.id.rl_story_item_3);
        RelativeLayout storyItem4 = (RelativeLayout) findViewById(R.id.rl_story_item_4);
        RelativeLayout storyItem5 = (RelativeLayout) findViewById(R.id.rl_story_item_5);
        storyImage = (CircleImageView) findViewById(R.id.round_img_3);
        storyTitle = (TextView) findViewById(R.id.txt_item_3);
        storyIcons = new int[4];
        int[] iArr = storyIcons;
        iArr[0] = R.drawable.story_picsky_icon;
        iArr[1] = R.drawable.story_blend_icon;
        iArr[2] = R.drawable.story_video_icon;
        iArr[3] = R.drawable.story_story_icon;
        // Set to the last index of the 4 icons that were just filled in; cycleStoryIcon must not
        // start before this line.
        this.storyIconCount = 3;
        cycleStoryIcon();
        storyTitles = new String[4];
        String[] strArr = storyTitles;
        strArr[0] = "PicSky";
        strArr[1] = "Blend Me";
        strArr[2] = "Video Status";
        strArr[3] = "Story Maker";
        // Last index of the 4 titles, set before the first cycleStoryTitle call reads the array.
        this.storyTitleCount = 3;
        cycleStoryTitle();
        storyItem1.setOnClickListener(new Story1ClickListener(this));
        storyItem2.setOnClickListener(new Story2ClickListener(this));
        storyItem3.setOnClickListener(new Story3ClickListener(this));
        storyItem4.setOnClickListener(new Story4ClickListener(this));
        storyItem5.setOnClickListener(new Story5ClickListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("in fragment on request", "Permission callback called-------");
        // Request code 7 is the one checkPermissions uses, so results from other requests are
        // ignored here.
        if (requestCode == 7) {
            // All three permissions default to granted, so only those in this result can count
            // as denied; a permission granted earlier and left out of the request stays granted
            // here.
            HashMap hashMap = new HashMap();
            hashMap.put("android.permission.WRITE_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
            hashMap.put("android.permission.CAMERA", PackageManager.PERMISSION_GRANTED);
            hashMap.put("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
            // An empty grantResults array, which can happen when the request is interrupted, skips
            // all checks and shows no dialog.
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    hashMap.put(permissions[i], grantResults[i]);
                }
                if (((Integer) hashMap.get("android.permission.WRITE_EXTERNAL_STORAGE")).intValue() == PackageManager.PERMISSION_GRANTED && ((Integer) hashMap.get("android.permission.CAMERA")).intValue() == PackageManager.PERMISSION_GRANTED && ((Integer) hashMap.get("android.permission.READ_EXTERNAL_STORAGE")).intValue() == PackageManager.PERMISSION_GRANTED) {
                    Log.d("in fragment on request", "CAMERA & WRITE_EXTERNAL_STORAGE READ_EXTERNAL_STORAGE permission granted");
                    return;
                }
                Log.d("in fragment on request", "Some permissions are not granted ask again ");
                // The dialog appears only if at least one of the three permissions may still be
                // explained; when the system will no longer ask for any of them, nothing more
                // happens.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE") || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA") || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                    // Both buttons share this listener, and only the positive button acts: it
                    // requests the missing permissions again. Cancel just closes the dialog.
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                checkPermissions();
                            }
                        }
                    };
                    new AlertDialog.Builder(this).setMessage("Camera and Storage Permission required for this app").setPositiveButton("OK", listener).setNegativeButton("Cancel", listener).create().show();
                }
            }
        }
    }

    /**
     * Returns true only when all three permissions are already granted; otherwise it requests only
     * the missing ones with code 7 and returns false before the user answers.
     */
    public final boolean checkPermissions() {
        int cameraState = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
        int writeState = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int readState = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        ArrayList arrayList = new ArrayList();
        if (writeState != PackageManager.PERMISSION_GRANTED) {
            arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (cameraState != PackageManager.PERMISSION_GRANTED) {
            arrayList.add("android.permission.CAMERA");
        }
        if (readState != PackageManager.PERMISSION_GRANTED) {
            arrayList.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (!arrayList.isEmpty()) {
            // The request is asynchronous; the user's answer reaches onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, (String[]) arrayList.toArray(new String[arrayList.size()]), 7);
            return false;
        }
        return true;
    }

    /**
     * CropActivity gets the image as a URI string in the imageUri extra, not as a Uri object.
     */
    public final void startCrop(Uri uri) throws IOException {
        Intent intent = new Intent(getApplicationContext(), CropActivity.class);
        intent.putExtra("imageUri", uri.toString());
        startActivity(intent);
    }

    /**
     * Same rotation as cycleStoryTitle, applied to storyImage with storyIcons and storyIconCount:
     * each 2-second step shows the next icon and wraps from index 3 back to 0.
     */
    public final void cycleStoryIcon() {
        storyImage.setImageResource(storyIcons[storyIconIndex]);
        Animation aniFade = AnimationUtils.loadAnimation(MainActivity.this, R.anim.story_in);
        storyImage.startAnimation(aniFade);
        storyIconIndex++;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The isDestroyed check ends the icon chain once the activity is destroyed, as in
                // cycleStoryTitle.
                if (isDestroyed()) {
                    return;
                }
                if (storyIconIndex > storyIconCount) {
                    storyIconIndex = 0;
                    cycleStoryIcon();
                } else {
                    cycleStoryIcon();
                }
            }
        }, 2000L);
    }
}
