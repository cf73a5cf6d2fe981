package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads error: the code, message and domain of a failure.
 */
public class AdError {
    public final int code;
    public final String message;
    public final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }
}
