/*
 * Plays a full-screen sequence of story images from the launching intent and closes once the last
 * one finishes. StoryPlayerProgressView sets the pace: one bar per story, 4000 ms each, and it
 * calls back into onStartedPlaying and onFinishedPlaying. The storyType extra decides what the
 * "try now" card does: pick one image for cropping, pick up to nine for a collage, or open a store
 * listing chosen by the current title. Picker results come back through onActivityResult, which
 * sends one image to CropActivity or a list to PuzzleViewActivity. Progress pauses and resumes
 * with the activity lifecycle.
 */
package com.ixmezo.mirrorcollage.storyview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.editor.MatisseLauncher;
import common.tools.app.story.StoryItem;
import common.tools.app.story.StoryLoader;
import common.tools.app.story.StoryTouchListener;

import com.photoeditor.mirrorphotoeditor.R;
import com.ixmezo.mirrorcollage.activity.CropActivity;
import com.ixmezo.mirrorcollage.activity.MainActivity;
import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StoryPlayer extends AppCompatActivity implements StoryPlayerProgressView.StoryPlayerListener {

    public StoryPlayerProgressView progressView;
    /**
     * Read from the "storyImages" extra and may be null, in which case setupProgressBars does
     * nothing and no story plays.
     */
    public ArrayList<StoryItem> stories;
    public ImageView storyImageView;
    public RelativeLayout adLayout;
    public CircleImageView profileImageView;
    public TextView userNameView;
    public StoryLoader storyLoader;
    public CardView tryNowButton;
    public int imageCount;
    /**
     * Read from the "intVariableName" extra. The default of 0 matches no branch in the click
     * handler, so the button then does nothing.
     */
    public int storyType;
    /**
     * Set to 1 by story type 1 and to 2 by story type 4 before the single-image picker opens.
     * Because it is static, every instance shares the value.
     */
    public static int pendingAction;
    public int imageIndex = 0;
    public int[] imageResIds;

    // Shows the next profile image every 4 seconds until the index passes imageCount.
    public final void showNextImage() {
        // The image is shown before the index moves on, so the check in the runnable sees the next
        // index. With imageCount 2, indices 0, 1 and 2 are shown, then 3 > 2 stops the chain.
        profileImageView.setImageResource(imageResIds[imageIndex]);
        imageIndex++;
        // The no-argument Handler posts to the looper of the calling thread, so each delayed call
        // runs there.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                if (imageIndex > imageCount) {
                    MainActivity.defaultCount = 4;
                }
                else
                {
                    showNextImage();
                }
            }
        };
        handler.postDelayed(r, 4000);
    }

    public void openPlayStore(String applicationPackageName) {
        // The market scheme is handled by an installed store app when there is one.
        Uri marketUri = Uri.parse("market://details?id=" + applicationPackageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // Falls back to the web listing when no activity handles the market URI.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + applicationPackageName)));
        }
    }

    public static void openImagePicker(StoryPlayer storyPlayer) {
        // Below API 29 a passing isAvailable() check still goes on to the tryOpen() check. When
        // isAvailable() fails, the picker is launched without trying tryOpen(). On API 29 and
        // above only tryOpen() is tried.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (MatisseLauncher.getEasyImage(storyPlayer).isAvailable()) {
                if (!MatisseLauncher.getEasyImage(storyPlayer).tryOpen(storyPlayer)) {
                    storyPlayer.launchSingleImagePicker();
                }
            }
            else{
                storyPlayer.launchSingleImagePicker();
            }
        } else {
            if (!MatisseLauncher.getEasyImage(storyPlayer).tryOpen(storyPlayer)) {
                storyPlayer.launchSingleImagePicker();
            }
        }

    }
    public final void launchSingleImagePicker() {
        // Launches the picker for one image with request code 20. That result is handled in
        // onActivityResult and sent to cropping.
        MatisseLauncher.launchPicker(this, 1, 20);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is offered first to the EasyImage handler. Its callback acts only on
        // results it recognizes, and the request-code checks below still run afterwards.
        MatisseLauncher.getEasyImage(this).handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
             @Override
             public void onMediaFilesPicked(MediaFile[] images, MediaSource context) {
                 // An empty pick shows a toast instead of opening the crop screen.
                 if (images.length > 0) {
                     switch (requestCode) {

                         // Only this request code leads to cropping from the callback. Other codes
                         // fall through the switch and are ignored there.
                         case 34962: {
                             try {
                                 openCropActivity(Uri.fromFile(images[0].file));
                             } catch (IOException e) {
                                 e.printStackTrace();
                             }
                         }
                         break;

                     }
                 } else {
                     Toast.makeText(StoryPlayer.this, R.string.image_not_found, Toast.LENGTH_SHORT).show();
                 }
             }
             @Override
             public void onImagePickerError(Throwable e, MediaSource context) {
                 e.printStackTrace();
             }
             @Override
             public void onCanceled(MediaSource context) {
             }
         });

        // Request code 23 comes from the multi-image picker that story types 2 and 5 start, with a
        // limit of 9.
        if(requestCode == 23 && resultCode == RESULT_OK) {
            // Get a list of picked images
            List<Uri> selectedImagesPath = data.getParcelableArrayListExtra("extra_result_selection");
            ArrayList<String> fileNames = new ArrayList<>();

            if(selectedImagesPath != null && selectedImagesPath.size()>0){
                // A single pick is added twice, so the collage screen always gets at least two
                // paths. For one URI u, fileNames is [u, u] while selectedCount stays 1.
                if(selectedImagesPath.size() == 1){
                    fileNames.add(selectedImagesPath.get(0).toString());
                    fileNames.add(selectedImagesPath.get(0).toString());
                }
                else {
                    for (int i = 0; i < selectedImagesPath.size(); i++) {
                        fileNames.add(selectedImagesPath.get(i).toString());
                    }
                }

                Intent intent = new Intent(this, PuzzleViewActivity.class);
                intent.putStringArrayListExtra("KEY_DATA_RESULT", fileNames);
                // Carries the real number of picks, not the length of fileNames.
                intent.putExtra("selectedCount", selectedImagesPath.size());
                startActivity(intent);
            }
            else{
                Toast.makeText(this, R.string.image_not_found, Toast.LENGTH_SHORT).show();
            }
        }
             else if (requestCode == 20 && resultCode == RESULT_OK && data.getParcelableArrayListExtra("extra_result_selection").get(0) != null) {
            try {
                 // Request code 20 comes from launchSingleImagePicker, and only its first URI is
                 // cropped.
                 openCropActivity((Uri) data.getParcelableArrayListExtra("extra_result_selection").get(0));
             } catch (IOException e) {
                 e.printStackTrace();
             }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_story_player);
        // Hides the status bar so the story fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        progressView = (StoryPlayerProgressView) findViewById(R.id.progressBarView);
        userNameView = (TextView) findViewById(R.id.storyUserName);
        tryNowButton= (CardView) findViewById(R.id.btn_trynow);
        // Each progress bar runs this long before the view moves on to the next story.
        progressView.setSingleStoryDisplayTime(4000);
        storyImageView = (ImageView) findViewById(R.id.storyImage);
        profileImageView = (CircleImageView) findViewById(R.id.story_dp);
        adLayout = (RelativeLayout) findViewById(R.id.ad_rl);
        storyLoader = new StoryLoader(this);

        Intent intent = getIntent();
        if (intent != null) {

            stories = intent.getParcelableArrayListExtra("storyImages");
            storyType = intent.getIntExtra("intVariableName", 0);
            // Must run after stories is read, because it sizes the bars from that list.
            setupProgressBars();

            if (storyType == 3) {
                // Story type 3 also shows the ad layout.
                adLayout.setVisibility(View.VISIBLE);
            }
        }
        tryNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (storyType == 1) {
                    int flag = MainActivity.defaultFlag;
                    pendingAction = 1;
                    openImagePicker(StoryPlayer.this);
                }
                 else if (storyType == 2) {
                        // Allows up to 9 images, and the result returns with request code 23 for
                        // the collage screen.
                        MatisseLauncher.launchPicker(StoryPlayer.this, 9, 23);

                 } else if (storyType == 3) {
                    // Compares against the title that onStartedPlaying last set, so the store
                    // package depends on which story is on screen. A title that matches none of
                    // these does nothing.
                    if (userNameView.getText().equals("PicSky Photo Editor")) {
                        openPlayStore("com.picsky.spiral_photoeditor");
                    } else if (userNameView.getText().equals("Blend Me Photo Editor")) {
                        openPlayStore("com.photoeditor.blendmephotoeditor");
                    } else if (userNameView.getText().equals("Video Status")) {
                        openPlayStore("com.sky.editor.dpvideo");
                    } else if (userNameView.getText().equals("Story Maker")) {
                        openPlayStore("com.story.storymaker");
                    }

                } else  if(storyType == 4){
                        int flag = MainActivity.defaultFlag;
                        pendingAction = 2;
                        openImagePicker(StoryPlayer.this);
                } else if (storyType == 5) {
                    MatisseLauncher.launchPicker(StoryPlayer.this, 9,23);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here and resuming in onResume keeps the timer from running while the activity is
        // hidden.
        progressView.pauseProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        progressView.resumeProgress();
    }

    public final void openCropActivity(Uri fileUri) throws IOException {
        Intent intent = new Intent(getApplicationContext(), CropActivity.class);
        // The URI is passed as a string under "imageUri".
        intent.putExtra("imageUri", fileUri.toString());
        startActivity(intent);
        // Finishes this activity so that going back from cropping does not return to the story.
        finish();
    }

    public final void setupProgressBars() {
        if (stories != null && stories.size() > 0) {
            progressView.setStoryPlayerListener(this);
            // One bar per story, so the bar index matches the index used in onStartedPlaying.
            progressView.setProgressBarsCount(stories.size());
            // Attached only when there are stories. StoryTouchListener receives this activity as
            // its argument.
            storyImageView.setOnTouchListener(new StoryTouchListener(this));
        }
    }

    @Override
    public void onStartedPlaying(int index) {
        // The index comes from the progress view, which has as many bars as stories has entries.
        storyImageView.setImageResource(stories.get(index).imageResId);
        userNameView.setText(stories.get(index).title);
    }

    @Override
    public void onFinishedPlaying() {
        // Called after the last bar completes, so the activity closes on its own.
        finish();
    }

}
