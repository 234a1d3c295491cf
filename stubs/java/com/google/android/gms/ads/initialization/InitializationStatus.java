package com.google.android.gms.ads.initialization;

/*
 * Stand-in for Google Mobile Ads (not served by any registry here): only the members the app calls.
 * No ad is ever served: every load fails with "no fill".
 */
public interface InitializationStatus {
}
