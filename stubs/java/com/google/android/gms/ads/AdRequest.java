package com.google.android.gms.ads;

/*
 * Stand-in for Google Mobile Ads (not served by any registry here): only the members the app calls.
 * No ad is ever served: every load fails with "no fill".
 */
public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
