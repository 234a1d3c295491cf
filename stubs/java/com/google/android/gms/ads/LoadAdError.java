package com.google.android.gms.ads;

/*
 * Stand-in for Google Mobile Ads (not served by any registry here): only the members the app calls.
 * No ad is ever served: every load fails with "no fill".
 */
public class LoadAdError {

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
