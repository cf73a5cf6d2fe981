/*
 * Hosts the mirror and collage editor: a square preview area, three tool tabs (mirror, shape,
 * ratio) each with a horizontal thumbnail row, an exit dialog and two banner ad slots. Picking the
 * mirror or shape tab shows its panel, swaps a new collage fragment into displayF_Fragment and
 * resets that adapter's pos to 0. applyRatio, the RatioSelectListener callback, resizes
 * mainLayout. Saving takes mainLayout's drawing cache as finalBitmap and writes it as a PNG on a
 * background task. The result goes into the static imageUri, which ShareImageActivity reads when
 * mode is 1.
 */
package com.ixmezo.mirrorcollage.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mirror.collage.adapter.CollageSettings;
import app.mirror.collage.adapter.MirrorThumbAdapter;
import app.mirror.collage.adapter.RatioAdapter;
import app.mirror.collage.fragment.MirrorCollage1Fragment;
import app.mirror.collage.fragment.SideBySideCollageFragment;
import app.mirror.collage.listener.RatioSelectListener;
import app.ui.AdManager;
import app.ui.FinishOnAdClickListener;
import app.ui.HideViewClickListener;
import app.ui.InterstitialAdManager;
import app.ui.MirrorClickListener;
import app.ui.SaveSuccessListener;

import com.photoeditor.mirrorphotoeditor.R;
import com.ixmezo.mirrorcollage.storyview.StoryPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

/**
 * Static fields such as mainLayout, mode and imageUri hold one value for the whole process, so
 * they outlive this activity and are read by other classes; each onCreate overwrites the view
 * ones.
 */
public class MirrorActivity extends Activity implements View.OnClickListener, RatioSelectListener {

    /**
     * The preview container, resized by applyRatio and captured by captureAndSave; onCreate makes
     * it screenWidth square.
     */
    public static RelativeLayout mainLayout;
    public LinearLayout adLayout;

    public Bitmap finalBitmap;
    /**
     * Indexed in step with tabButtons: entry k is the panel shown when tab k is chosen. Only
     * slots 0 to 2 are filled.
     */
    public View[] panels = new View[4];
    /**
     * Read by ShareImageActivity, where 1 makes it show MirrorActivity.imageUri;
     * ShareImageActivity sets it back to 0 when the user leaves that screen.
     */
    public static int mode = 0;
    public int screenWidth;
    public static LinearLayout ratioPanel;
    public static LinearLayout shapePanel;
    public static FrameLayout lay_touch;
    /**
     * Set by onClick to 0, 1 or 2 for the mirror, shape or ratio tab.
     */
    public static int selectTabPos;
    /**
     * Uri of the last saved image: a MediaStore content Uri on API 29 (Q) and up, a file Uri
     * below; both save tasks write it.
     */
    public static Uri imageUri;
    public static CollageSettings collageSettings;
    /**
     * Filled in onCreate with the three tab views; selectTab matches ids against it, so it must be
     * set before any selectTab call.
     */
    public View[] tabButtons = new View[3];
    public static MirrorThumbAdapter mirrorThumbAdapter;
    public RecyclerView mirrorRecyclerView;
    public RecyclerView shapeRecyclerView;

    public RecyclerView ratioRecyclerView;
    public ImageView imageViewBack;

    public RelativeLayout lay_exitDilog;

    public static LinearLayout mirrorPanel;


    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mirror);


        // full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Two slots get banners, this one and ll_dadview further down, each through loadBannerAd.
        adLayout = findViewById(R.id.ll_adview);
        loadBannerAd(adLayout);

        this.mirrorRecyclerView = (RecyclerView) findViewById(R.id.res_recyclerview_Mirror);
        mirrorThumbAdapter = new MirrorThumbAdapter(this);
        mirrorRecyclerView.setAdapter(mirrorThumbAdapter);
        mirrorRecyclerView.setHasFixedSize(true);

        mirrorRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        LinearLayoutManager mirrorLayoutManager =
                new LinearLayoutManager(this);
        // Horizontal orientation puts the thumbnails in one scrolling row; this manager replaces
        // the vertical one set just above, because only the last setLayoutManager call counts.
        mirrorLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mirrorRecyclerView.setLayoutManager(mirrorLayoutManager);

        // Width in pixels is the base for every preview size: the square here and each ratio in
        // applyRatio.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        mainLayout = (RelativeLayout) findViewById(R.id.lay_main);


        TextView title = (TextView) findViewById(R.id.txt);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "ebrimabd.ttf");
        title.setTypeface(typeface);

        View lay_main = mainLayout;
        // The preview starts screenWidth by screenWidth, the same size ratio index 0 gives.
        lay_main.getLayoutParams().height = screenWidth;
        lay_main.getLayoutParams().width = screenWidth;

        ImageView imageupper = (ImageView) findViewById(R.id.image_upper);

        lay_touch = (FrameLayout) findViewById(R.id.lay_touch);

        ProgressBar proLoader = findViewById(R.id.progressBar);


        // Tab k here and panels[k] must be the same tool, because selectTab pairs them by index.
        this.tabButtons[0] = findViewById(R.id.lay_mirror);
        this.tabButtons[1] = findViewById(R.id.lay_shape);
        this.tabButtons[2] = findViewById(R.id.lay_ratio);

        this.mirrorPanel = (LinearLayout) findViewById(R.id.up_mirror);
        this.shapePanel = (LinearLayout) findViewById(R.id.up_shape);

        this.ratioPanel = (LinearLayout) findViewById(R.id.up_ratio);

        this.panels[0] = mirrorPanel;
        this.panels[1] = this.shapePanel;
        this.panels[2] = this.ratioPanel;

        // Only the mirror panel is made visible here; the others keep their layout visibility
        // until selectTab runs.
        this.panels[0].setVisibility(View.VISIBLE);

        ((RelativeLayout) findViewById(R.id.lay_mirror)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.lay_shape)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.lay_ratio)).setOnClickListener(this);

        this.shapeRecyclerView = (RecyclerView) findViewById(R.id.res_recyclerview_Shape);
        // collageSettings is static and replaced on each onCreate; tab clicks call
        // notifyDataSetChanged on it after resetting CollageSettings.pos.
        collageSettings = new CollageSettings(this);
        shapeRecyclerView.setAdapter(collageSettings);
        shapeRecyclerView.setHasFixedSize(true);

        shapeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        LinearLayoutManager shapeLayoutManager =
                new LinearLayoutManager(this);
        shapeLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        shapeRecyclerView.setLayoutManager(shapeLayoutManager);


        this.ratioRecyclerView = (RecyclerView) findViewById(R.id.res_recyclerview_Ratio);
        RatioAdapter ratioAdapter = new RatioAdapter(this);
        ratioRecyclerView.setAdapter(ratioAdapter);
        ratioRecyclerView.setHasFixedSize(true);
        ratioRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        LinearLayoutManager ratioLayoutManager =
                new LinearLayoutManager(this);
        ratioLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        ratioRecyclerView.setLayoutManager(ratioLayoutManager);


        lay_exitDilog = findViewById(R.id.exit_dilog);


        TextView save = findViewById(R.id.txt_save);

        TextView no = findViewById(R.id.txt_cancle);

        TextView exit = findViewById(R.id.txt_exit);

        // The exit dialog's three buttons, save, cancel and exit, are each handled by a listener
        // that is given this activity.
        save.setOnClickListener(new MirrorClickListener(this));

        no.setOnClickListener(new HideViewClickListener(this));

        exit.setOnClickListener(new FinishOnAdClickListener(this));

        LinearLayout ad = findViewById(R.id.ll_dadview);
        loadBannerAd(ad);


        // img_save saves at once through onClick and captureAndSave, without opening the exit
        // dialog.
        findViewById(R.id.img_save).setOnClickListener(this);

        imageViewBack = findViewById(R.id.img_back);
        // The back arrow goes through onBackPressed, so it opens the exit dialog instead of
        // closing the screen.
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // StoryPlayer.pendingAction picks the opening tool: 1 opens the mirror tab, 2 opens the
        // shape tab with collage type "1". Any other value leaves the fragment area empty.
        if (StoryPlayer.pendingAction == 1) {
            selectTab(R.id.lay_mirror);
            // Same steps as a mirror-tab click in onClick: new SideBySideCollageFragment, replace,
            // pos reset to 0, then both adapters rebind with the reset pos.
            MirrorThumbAdapter.fragment = new SideBySideCollageFragment();
            android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.displayF_Fragment, MirrorThumbAdapter.fragment);
            ft.commit();
            MirrorThumbAdapter.pos = 0;
            collageSettings.notifyDataSetChanged();
            mirrorThumbAdapter.notifyDataSetChanged();

        } else if (StoryPlayer.pendingAction == 2) {
            RelativeLayout.LayoutParams layouParam = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layouParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            layouParam.width = screenWidth;
            layouParam.height = screenWidth;
            selectTab(R.id.lay_shape);
            CollageSettings.fragment = new MirrorCollage1Fragment();
            CollageSettings.type = "1";
            android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.displayF_Fragment, CollageSettings.fragment);
            ft.commit();
            CollageSettings.pos = 0;
            collageSettings.notifyDataSetChanged();
            mirrorThumbAdapter.notifyDataSetChanged();


        }


    }


    /**
     * Width stays screenWidth and height is screenWidth times the ratio, multiplied before
     * dividing so the integer division truncates only once: with screenWidth 1080, index 1 gives
     * 720, index 2 gives 1620 and index 6 gives 1512. An index outside 0 to 6 changes nothing.
     * Each call builds new params centred in the parent, so earlier sizes are replaced.
     */
    @Override
    public void applyRatio(int ratioIndex) {
        RelativeLayout.LayoutParams layouParam = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layouParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        if (ratioIndex == 0) {
            layouParam.width = screenWidth;
            layouParam.height = screenWidth;
            mainLayout.setLayoutParams(layouParam);
        } else if (ratioIndex == 1) {
            layouParam.width = screenWidth;
            // Truncation example: 1081 * 2 / 3 = 2162 / 3 = 720.
            layouParam.height = (screenWidth) * 2 / 3;
            mainLayout.setLayoutParams(layouParam);
        } else if (ratioIndex == 2) {

            layouParam.width = screenWidth;
            layouParam.height = (screenWidth) * 3 / 2;
            mainLayout.setLayoutParams(layouParam);
        } else if (ratioIndex == 3) {

            layouParam.width = screenWidth;
            layouParam.height = (screenWidth) * 3 / 4;
            mainLayout.setLayoutParams(layouParam);
        } else if (ratioIndex == 4) {

            layouParam.width = screenWidth;
            layouParam.height = (screenWidth) * 4 / 3;
            mainLayout.setLayoutParams(layouParam);
        } else if (ratioIndex == 5) {

            layouParam.width = screenWidth;
            layouParam.height = (screenWidth) * 5 / 4;
            mainLayout.setLayoutParams(layouParam);
        } else if (ratioIndex == 6) {
            layouParam.width = screenWidth;
            layouParam.height = (screenWidth) * 7 / 5;
            mainLayout.setLayoutParams(layouParam);
        }
    }

    /**
     * Writes finalBitmap as a PNG off the main thread, then either reports failure or shows an
     * interstitial with SaveSuccessListener. finalBitmap must be set before execute, which
     * captureAndSave does.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, String> {
        /**
         * Exposes the outer activity on the task object, which onPostExecute hands to
         * SaveSuccessListener.
         */
        public final MirrorActivity mirrorActivity = MirrorActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns the generated file name on success and null after any exception; onPostExecute
         * treats null as failure. On API 29 and up the image goes through MediaStore; below that
         * it is written straight into DCIM/Mirror in public storage.
         */
        @Override
        public String doInBackground(Void... params) {
            try {
                String filename = "MirrorPhoto" + System.currentTimeMillis() + ".png";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {


                    imageUri = saveImageToGallery(MirrorActivity.this, getApplicationContext(), finalBitmap, Bitmap.CompressFormat.PNG, "image/png", filename);
                } else {
                    // Save Bitmap to a file on the device

                    File galleryDir = (new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/" + "Mirror"));

                    // mkdirs returns false when the folder already exists; its result is ignored,
                    // and a folder that truly can't be made shows up as an IOException from
                    // createNewFile or the stream.
                    galleryDir.mkdirs();

                    File fileimg = new File(galleryDir, filename);

                    // Any file of that name is removed and an empty one created, so the stream
                    // below starts from zero bytes.
                    if (fileimg.exists()) {
                        fileimg.delete();
                    }
                    if (!fileimg.exists()) {
                        fileimg.createNewFile();
                    }
                    // try-with-resources closes the stream even if compress throws; quality 100
                    // has no effect on lossless PNG.
                    try (FileOutputStream fos = new FileOutputStream(fileimg)) {
                        finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    }
                    imageUri = Uri.fromFile(fileimg);
                }
                // Both branches broadcast a media scan for imageUri so the gallery sees the new
                // image, including the content Uri from the Q branch.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(imageUri);
                sendBroadcast(mediaScanIntent);
                return filename;

            } catch (Exception err) {
                err.printStackTrace();
            }
            return null;
        }

        /**
         * imagePath is null when the save failed; then the user is told so, and neither the ad nor
         * the share screen follows.
         */
        @Override
        public void onPostExecute(String imagePath) {
            // isFinishing keeps the task from touching views or showing UI once the activity has
            // begun closing during the save.
            if (!isFinishing()) {

                // The cache is turned off only now, after the background write, so the cached
                // bitmap behind finalBitmap stays in place while it is compressed; both the
                // success and failure paths turn it off.
                mainLayout.setDrawingCacheEnabled(false);

                if (imagePath == null) {
                    Toast.makeText(MirrorActivity.this, "Save failed!", Toast.LENGTH_SHORT).show();
                } else {
                    InterstitialAdManager.getInstance().showAd(MirrorActivity.this, new SaveSuccessListener(this));
                }
            }
        }
    }




    /**
     * Hides the exit dialog, so a save started from it leaves it closed, then snapshots mainLayout
     * through its drawing cache and starts SaveImageTask. When getDrawingCache returns null, no
     * task starts and no message is shown.
     */
    public final void captureAndSave() {
        lay_exitDilog.setVisibility(View.GONE);
        mainLayout.setDrawingCacheEnabled(true);

        finalBitmap = mainLayout.getDrawingCache();
        if (finalBitmap != null) {
            new SaveImageTask().execute();
        }
    }

    /**
     * Loads a banner with the unit id from R.string.banner_ads into adLayout, clearing the shared
     * manager's loadRetried flag before the request.
     */
    public final void loadBannerAd(LinearLayout adLayout) {
        AdManager adManager = AdManager.getInstance();
        String bannerAdUnitId = getResources().getString(R.string.banner_ads);
        adManager.loadRetried = false;
        adManager.loadBannerAd(this, adLayout, bannerAdUnitId);
    }


    /**
     * Routes the save button and the three tabs by view id. The mirror and shape tabs swap in a
     * new fragment on every click, even when the tab is already chosen, and reset the matching
     * adapter's pos to 0. The ratio tab only changes panels and leaves the current fragment in
     * place.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_save) {
            captureAndSave();

        } else if (id == R.id.lay_mirror) {
            selectTab(v.getId());
            this.selectTabPos = 0;
            MirrorThumbAdapter.fragment = new SideBySideCollageFragment();
            android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.displayF_Fragment, MirrorThumbAdapter.fragment);
            ft.commit();
            MirrorThumbAdapter.pos = 0;
            collageSettings.notifyDataSetChanged();
            mirrorThumbAdapter.notifyDataSetChanged();
        } else if (id == R.id.lay_shape) {
            selectTabPos = 1;
            RelativeLayout.LayoutParams layouParam = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layouParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            layouParam.width = screenWidth;
            layouParam.height = screenWidth;
            selectTab(v.getId());
            CollageSettings.fragment = new MirrorCollage1Fragment();
            CollageSettings.type = "1";
            android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.displayF_Fragment, CollageSettings.fragment);
            ft.commit();
            CollageSettings.pos = 0;
            collageSettings.notifyDataSetChanged();
            mirrorThumbAdapter.notifyDataSetChanged();


        } else if (id == R.id.lay_ratio) {
            selectTabPos = 2;
            selectTab(v.getId());

        }

    }


    /**
     * Shows the panel whose tab id matches tabId and hides the rest. Only tabs that are not chosen
     * get their background cleared.
     */
    public void selectTab(int tabId) {
        // Loops over the three tab buttons only, so panels[3] is never read; an id that matches no
        // tab hides all three panels.
        for (int index = 0; index < this.tabButtons.length; index++) {
            if (this.tabButtons[index].getId() == tabId) {
                this.panels[index].setVisibility(View.VISIBLE);
            } else {
                tabButtons[index].setBackgroundColor(Color.TRANSPARENT);
                this.panels[index].setVisibility(View.GONE);
            }
        }


    }

    /**
     * Never calls super, so back alone cannot close this screen: it reveals the exit dialog when
     * it is GONE and does nothing otherwise.
     */
    @Override
    public void onBackPressed() {
        if (lay_exitDilog.getVisibility() == View.GONE) {
            lay_exitDilog.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Inserts a MediaStore row in DCIM/Mirror named filename, writes the compressed bitmap through
     * the row's output stream and returns the row's content Uri, held in relativePath. On
     * IOException the row is deleted and the exception rethrown; finally closes the stream either
     * way. The RELATIVE_PATH column exists only from API 29, which is why only the Q branch calls
     * this.
     */
    public static Uri saveImageToGallery(MirrorActivity mirrorActivity, Context context, Bitmap finalBitmap, Bitmap.CompressFormat format, String mimeType, String filename) throws IOException {
        // Throws NullPointerException at once when no activity is passed.
        Objects.requireNonNull(mirrorActivity);
        String relativeDir = Environment.DIRECTORY_DCIM + "/" + "Mirror";
        if (new File(relativeDir).exists()) {
            new File(relativeDir).mkdir();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // MediaStore places the image under DCIM/Mirror based on this column.
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeDir);
        ContentResolver resolver = context.getContentResolver();
        OutputStream fos = null;
        Uri relativePath = null;
        try {
            relativePath = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            fos = resolver.openOutputStream(relativePath);
            finalBitmap.compress(format, 100, fos);
        } catch (IOException e) {
            // remove the incomplete entry before rethrowing
            if (relativePath != null) {
                resolver.delete(relativePath, null, null);
            }
            throw e;
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
        return relativePath;
    }

}
