package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads load error. No ad ever loads here: every load ends with
 * {@link #report}, which hands a "no fill" failure to the caller later on the main thread.
 */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /**
     * Posts the failure of one load to the main thread, as a real load reports it.
     */
    public static void report(Runnable failure) {
        new Handler(Looper.getMainLooper()).post(failure);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.", "com.google.android.gms.ads");
    }
}
