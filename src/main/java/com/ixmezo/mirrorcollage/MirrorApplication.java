package com.ixmezo.mirrorcollage;

import android.app.Application;

/**
 * The application: holds the flags the splash screen reads before it opens the main screen.
 */
public class MirrorApplication extends Application {
    /**
     * Set by the splash screen from the storage permission check and its result.
     */
    public static boolean permissionGranted = false;
    /**
     * Set once the application has been created; the splash delay polls it.
     */
    public static boolean appReady = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so the flag is true only once the base application setup has
        // run.
        appReady = true;
    }
}
