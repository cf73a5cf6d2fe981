/*
 * Splash screen that preloads the shared native ad and, on API 23 and up, asks for storage read
 * and write permission. It then posts a SplashDelayRunnable on uiHandler for 3000 ms and removes
 * it in onDestroy. startMainActivity shows an interstitial and opens MainActivity when it closes.
 * The paused and pendingStart flags delay that step while the activity is paused and run it once
 * in onResume.
 */
package com.ixmezo.mirrorcollage.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.InterstitialAdManager;
import app.ui.NativeAdManager;
import app.ui.SplashDelayRunnable;

import com.photoeditor.mirrorphotoeditor.R;
import com.ixmezo.mirrorcollage.MirrorApplication;

public class SplashScreen extends AppCompatActivity {

    public Handler uiHandler = new Handler();
    public Runnable delayedStartRunnable;

    /**
     * If the delay runs out while the activity is paused, pendingStart is set so the start happens
     * in the next onResume, once, and not in the background.
     */
    public boolean pendingStart = false;
    public boolean paused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Preload the native ad
        if (NativeAdManager.instance == null) {
            NativeAdManager.instance = new NativeAdManager();
        }
        // The application context is passed rather than the activity, so the load is not tied to
        // this splash.
        NativeAdManager.instance.loadNativeAd(getApplicationContext());

        // Request permissions (if needed)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] appPermissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            // If either permission is missing, both are requested; permissionGranted stays false
            // until onRequestPermissionsResult sets it.
            if (ContextCompat.checkSelfPermission(this, appPermissions[0]) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, appPermissions[1]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, appPermissions, 1);
                MirrorApplication.permissionGranted = false;
            } else {
                MirrorApplication.permissionGranted = true;
            }
        } else {
            MirrorApplication.permissionGranted = true;
        }

        // Delay splash for 3 seconds
        delayedStartRunnable = new SplashDelayRunnable(this);
        // The delay counts from onCreate, not from the permission answer; if startMainActivity is
        // reached while the permission dialog has the screen paused, it waits for onResume.
        uiHandler.postDelayed(delayedStartRunnable, 3000);
    }


    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        // paused is cleared before startMainActivity, which would otherwise just set pendingStart
        // again and return.
        paused = false;
        if (pendingStart) {
            pendingStart = false;
            startMainActivity();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (delayedStartRunnable != null) {
            uiHandler.removeCallbacks(delayedStartRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are read only when present. The splash closes only when both entries are
        // refused, and one grant is enough to set permissionGranted true. requestCode is not
        // checked, since only code 1 is requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                MirrorApplication.permissionGranted = false;
                finish();
            } else {
                MirrorApplication.permissionGranted = true;
            }
        }
    }

    /**
     * While paused it only records pendingStart for onResume. Otherwise MainActivity is opened
     * only from the OnAdClosedListener callback, and finish removes the splash so back does not
     * return to it.
     */
    public final void startMainActivity() {
        if (paused) {
            pendingStart = true;
            return;
        }

        InterstitialAdManager.getInstance().showAd(SplashScreen.this, new InterstitialAdManager.OnAdClosedListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(intent);
                finish(); // close splash
            }
        });

    }
}
