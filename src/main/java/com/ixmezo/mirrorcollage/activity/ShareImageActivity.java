/*
 * Shows an image saved earlier, with a full-screen view, share buttons, a download button and a
 * native ad. The image comes from static state: MirrorActivity.mode 1 selects
 * MirrorActivity.imageUri, otherwise PuzzleViewActivity.choice 2 selects
 * PuzzleViewActivity.imageUri, and the chosen Uri is also decoded into bitmapImage. Each button's
 * work is done by a listener class that is given this activity. SaveShareImageTask writes
 * bitmapImage to the gallery again as a new PNG, and leaving the screen resets both static flags.
 */
package com.ixmezo.mirrorcollage.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ui.CloseClickListener;
import app.ui.DownloadClickListener;
import app.ui.FacebookClickListener;
import app.ui.FinishClickListener;
import app.ui.HomeClickListener;
import app.ui.InstaClickListener;
import app.ui.NativeAdListener;
import app.ui.NativeAdManager;
import app.ui.ShareClickListener;
import app.ui.ShowViewClickListener;
import app.ui.WhatsappClickListener;

import com.google.android.gms.ads.nativead.NativeAd;
import com.photoeditor.mirrorphotoeditor.R;
import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

public class ShareImageActivity extends Activity {
    public RelativeLayout whatsappButton;
    public ImageView homeButton;
    public ImageView shareImageView;
    public ImageView backShareButton;
    public RelativeLayout downloadButton;
    public ImageView fullImageView;
    public RelativeLayout instagramButton;
    public ImageView fullScreenButton;
    public RelativeLayout fullScreenViewLayout;
    public ImageView fullCloseButton;
    /**
     * Decoded from imageUri in onCreate; it stays null when neither source flag matches or
     * decoding fails, and SaveShareImageTask then reports failure.
     */
    public Bitmap bitmapImage;
    public static final int zeroBoolean = 0;
    /**
     * Holds whichever static Uri onCreate picked; saving does not update it.
     */
    public Uri imageUri;
    public RelativeLayout facebookButton;
    public RelativeLayout shareButton;


    /**
     * Back first closes the full-screen view. Only from the normal view does it leave, after
     * resetting MirrorActivity.mode and PuzzleViewActivity.choice to 0 so a later visit does not
     * pick up the old source. While the view is INVISIBLE, back does nothing.
     */
    @Override
    public void onBackPressed() {

        if (this.fullScreenViewLayout.getVisibility() == View.VISIBLE) {
            this.fullScreenViewLayout.setVisibility(View.GONE);
        } else if (this.fullScreenViewLayout.getVisibility() == View.GONE) {
            super.onBackPressed();
            MirrorActivity.mode = 0;
            PuzzleViewActivity.choice = 0;
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        this.shareImageView = (ImageView) findViewById(com.google.android.material.R.id.image);
        backShareButton = (ImageView) findViewById(R.id.img_backshare);
        homeButton = (ImageView) findViewById(R.id.img_home);


        this.fullCloseButton = (ImageView) findViewById(R.id.full_img_close);
        this.fullScreenViewLayout = (RelativeLayout) findViewById(R.id.rl_fullscreen);
        this.fullImageView = (ImageView) findViewById(R.id.full_img);
        this.fullScreenButton = (ImageView) findViewById(R.id.search_image);
        // mode is checked first, so when both flags are set the mirror image wins. An IOException
        // from getBitmap is only logged and leaves bitmapImage null, while both views still show
        // the Uri.
        if (MirrorActivity.mode == 1) {
            this.fullImageView.setImageURI(MirrorActivity.imageUri);
            shareImageView.setImageURI(MirrorActivity.imageUri);
            this.imageUri = MirrorActivity.imageUri;
            try {
                this.bitmapImage = MediaStore.Images.Media.getBitmap(getContentResolver(), this.imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (PuzzleViewActivity.choice == 2) {
            this.fullImageView.setImageURI(PuzzleViewActivity.imageUri);
            shareImageView.setImageURI(PuzzleViewActivity.imageUri);
            this.imageUri = PuzzleViewActivity.imageUri;
            try {
                this.bitmapImage = MediaStore.Images.Media.getBitmap(getContentResolver(), this.imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        (this.fullScreenButton).setOnClickListener(new ShowViewClickListener(this));

        backShareButton.setOnClickListener(new FinishClickListener(this));

        this.fullCloseButton.setOnClickListener(new CloseClickListener(this));

        homeButton.setOnClickListener(new HomeClickListener(this));


        downloadButton = (RelativeLayout) findViewById(R.id.btn_download);
        whatsappButton = (RelativeLayout) findViewById(R.id.btn_whatsapp);
        facebookButton = (RelativeLayout) findViewById(R.id.btn_facebook);
        instagramButton = (RelativeLayout) findViewById(R.id.btn_insta);
        shareButton = (RelativeLayout) findViewById(R.id.btn_share);


        downloadButton.setOnClickListener(new DownloadClickListener(this));


        whatsappButton.setOnClickListener(new WhatsappClickListener(this));

        facebookButton.setOnClickListener(new FacebookClickListener(this));
        instagramButton.setOnClickListener(new InstaClickListener(this));

        shareButton.setOnClickListener(new ShareClickListener(this));


        // A lazily created instance shared across the process; SplashScreen creates it too and
        // starts the first load there.
        if (NativeAdManager.instance == null) {
            NativeAdManager.instance = new NativeAdManager();
        }
        NativeAdManager nativeAdManager = NativeAdManager.instance;
        NativeAdListener nativeAdListener = new NativeAdListener(ShareImageActivity.this);
        // The listener set here is cleared again in onDestroy.
        nativeAdManager.listener = nativeAdListener;

        NativeAd currentNativeAd = nativeAdManager.nativeAd;
        // An ad already held goes to the listener at once, and another load still starts with
        // adRequested false; when none is held, adRequested is true for the load.
        if (currentNativeAd != null) {
            // If an ad is already loaded, use it
            nativeAdManager.loadFailed = false;
            nativeAdManager.adRequested = false;
            nativeAdListener.onAdLoaded(currentNativeAd);

            nativeAdManager.loadNativeAd(this);
        } else {
            // Otherwise, load a new ad
            nativeAdManager.loadFailed = false;
            nativeAdManager.adRequested = true;
            nativeAdManager.loadNativeAd(this);
        }

    }

    /**
     * Relies on onCreate having created NativeAdManager.instance when it was missing.
     */
    @Override
    public void onDestroy() {
        // The ad manager outlives this screen, so its listener must not keep the screen.
        NativeAdManager.instance.listener = null;
        super.onDestroy();
    }

    /**
     * Runs the same save as MirrorActivity.SaveImageTask, but for bitmapImage, and on success it
     * only shows a toast.
     */
    public class SaveShareImageTask extends AsyncTask<Void, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                String filename = "MirrorPhoto" + System.currentTimeMillis() + ".png";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {


                    // The new Uri goes into MirrorActivity.imageUri, not this activity's imageUri,
                    // so the screen keeps showing the image it opened with.
                    MirrorActivity.imageUri = saveImageToGallery(ShareImageActivity.this, getApplicationContext(), bitmapImage, Bitmap.CompressFormat.PNG, "image/png", filename);
                } else {
                    // Save Bitmap to a file on the device

                    File galleryDir = (new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/" + "Mirror"));

                    galleryDir.mkdirs();

                    File fileimg = new File(galleryDir, filename);

                    // Any file of that name is removed and an empty one created before the PNG is
                    // written into it.
                    if (fileimg.exists()) {
                        fileimg.delete();
                    }
                    if (!fileimg.exists()) {
                        fileimg.createNewFile();
                    }
                    try (FileOutputStream fos = new FileOutputStream(fileimg)) {
                        bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    }
                    MirrorActivity.imageUri = Uri.fromFile(fileimg);
                }
                // The media scan broadcast makes the new file visible to the gallery on both
                // branches.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(MirrorActivity.imageUri);
                sendBroadcast(mediaScanIntent);
                return filename;

            } catch (Exception err) {
                err.printStackTrace();
            }
            return null;
        }

        /**
         * imagePath is null when the save failed, for example when the image could not be loaded.
         */
        @Override
        public void onPostExecute(String imagePath) {
            if (!isFinishing()) {
                Toast.makeText(ShareImageActivity.this, imagePath != null ? "Save successfully!" : "Save failed!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same MediaStore save as in MirrorActivity: a failed write, or a missing bitmap, deletes the
     * half-made row and then rethrows.
     */
    public static Uri saveImageToGallery(ShareImageActivity shareImageActivity, Context context, Bitmap finalBitmap, Bitmap.CompressFormat format, String mimeType, String filename) throws IOException {
        // Throws NullPointerException at once when no activity is passed.
        Objects.requireNonNull(shareImageActivity);
        String relativeDir = Environment.DIRECTORY_DCIM + "/" + "Mirror";
        if (new File(relativeDir).exists()) {
            new File(relativeDir).mkdir();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeDir);
        ContentResolver resolver = context.getContentResolver();
        OutputStream fos = null;
        Uri relativePath = null;
        try {
            relativePath = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            fos = resolver.openOutputStream(relativePath);
            finalBitmap.compress(format, 100, fos);
        } catch (IOException | RuntimeException e) {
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
