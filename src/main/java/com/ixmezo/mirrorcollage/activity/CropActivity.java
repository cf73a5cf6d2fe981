package com.ixmezo.mirrorcollage.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.MatisseLauncher;
import app.ui.CropAdClosedListener;
import app.ui.CropImageListener;
import app.ui.InterstitialAdManager;

import com.bumptech.glide.Glide;
import com.photoeditor.mirrorphotoeditor.R;

/**
 * Shows the picked image (the "imageUri" extra, a Uri string) and, on confirm, hands its bitmap to
 * the mirror editor through MatisseLauncher.cachedBitmap after the interstitial step.
 */
public class CropActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView imageView;
    public Bitmap bitmap;
    public ProgressBar loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        imageView = (ImageView) findViewById(R.id.crop_image);
        loadingView = (ProgressBar) findViewById(R.id.loadingView);
        findViewById(R.id.img_done).setOnClickListener(this);

        // The extra must be present, because Uri.parse throws on a null string.
        Uri imageUri = Uri.parse(getIntent().getStringExtra("imageUri"));
        // CropImageListener keeps the loaded bitmap and hides the loader, or shows a toast.
        showLoading(true);
        // Glide loads asynchronously, so bitmap stays null until the listener stores it, and
        // onClick ignores taps until then.
        Glide.with(this).load(imageUri).listener(new CropImageListener(this)).into(imageView);
    }

    public void showLoading(boolean isLoading) {
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Confirm: the mirror editor reads the bitmap from MatisseLauncher.cachedBitmap; nothing
     * happens until the image has loaded.
     */
    @Override
    public void onClick(View view) {
        if (bitmap == null) {
            return;
        }
        // The static field carries the bitmap across the screen change. It is set before the ad,
        // so it is ready however the ad ends.
        MatisseLauncher.cachedBitmap = bitmap;
        InterstitialAdManager.getInstance().showAd(this, new CropAdClosedListener(this));
    }
}
