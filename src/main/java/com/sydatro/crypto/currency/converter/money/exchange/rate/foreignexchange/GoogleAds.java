package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import android.app.Activity;

import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.listener.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * Interstitials for an activity. An activity that is an InterstitialAdListener starts loading one
 * as soon as it is created and hears whether it loaded, closed or failed.
 */
public class GoogleAds {
    private Activity activity;
    private InterstitialAdListener listener;
    private InterstitialAd interstitialAd;

    public GoogleAds(Activity activity) {
        this.activity = activity;
        if (activity instanceof InterstitialAdListener) {
            this.listener = (InterstitialAdListener) activity;
            callInterstitialAds(true);
        }
    }

    /**
     * Loads a new interstitial and reports to the listener. With show set, it is shown as soon as
     * it has loaded.
     */
    public void callInterstitialAds(final boolean show) {
        this.interstitialAd = new InterstitialAd(this.activity);
        this.interstitialAd.setAdUnitId(this.activity.getString(R.string.admob_interstitial_id));
        this.interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                GoogleAds.this.listener.adLoaded();
                if (show) {
                    GoogleAds.this.interstitialAd.show();
                }
            }

            public void onAdClosed() {
                GoogleAds.this.listener.adClosed();
            }

            public void onAdFailedToLoad(LoadAdError error) {
                GoogleAds.this.listener.AdFailed();
            }
        });
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
