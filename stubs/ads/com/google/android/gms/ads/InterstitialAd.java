/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the classes and members
 * that the app calls. No ad ever fills: every load reports failure on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends NoFillLoad {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing: no ad is ever loaded. */
    public void show() {
    }
}
