/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the classes and members
 * that the app calls. No ad ever fills: every load reports failure on the main looper.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
