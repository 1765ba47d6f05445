/*
 * Application class that, on start, stores itself in the static appInstance, creates and requests
 * one interstitial ad, starts the mobile ads SDK, registers a LifecycleHandler, fetches the
 * analytics instance and reads the currency list into Constants.currencyData. Activities reach the
 * shared interstitial through getInstance, and ProgressActivity either shows it or calls LoadAds
 * again.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import androidx.multidex.MultiDexApplication;

import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.FileIOUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Global extends MultiDexApplication {
    public static Global appInstance;
    public FirebaseAnalytics mFirebaseAnalytics;
    public PublisherInterstitialAd mInterstitialAd;
    public PublisherAdRequest ins_adRequest;

    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance returns this object to code run later in this method or from
        // any activity.
        appInstance = this;
        LoadAds();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        registerActivityLifecycleCallbacks(new LifecycleHandler());
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_interstitial_id));
        // The currency list that every screen reads loads synchronously during application
        // start, before any activity runs.
        Constants.currencyData = FileIOUtils.getData(getApplicationContext());
    }

    public void LoadAds() {
        // Each call replaces mInterstitialAd with a new ad object and request. Any exception is
        // swallowed, and the fields keep whatever they held at that point.
        try {
            this.mInterstitialAd = new PublisherInterstitialAd(this);
            this.mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
            this.ins_adRequest = new PublisherAdRequest.Builder().build();
            this.mInterstitialAd.loadAd(this.ins_adRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when the ad had loaded and show was called. If the ad has not loaded, or a
     * call throws, it returns false and nothing is shown.
     */
    public boolean requestNewInterstitial() {
        try {
            if (this.mInterstitialAd.isLoaded()) {
                this.mInterstitialAd.show();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isLoaded() {
        try {
            return this.mInterstitialAd.isLoaded() && this.mInterstitialAd != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static synchronized Global getInstance() {
        return appInstance;
    }
}
