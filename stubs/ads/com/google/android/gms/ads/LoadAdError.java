/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the classes and members
 * that the app calls. No ad ever fills: every load reports failure on the main looper.
 */
package com.google.android.gms.ads;

public class LoadAdError {
    static final int NO_FILL = 3;
    private final int code;

    LoadAdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
