/*
 * Splash screen that logs a view_item analytics event and opens the store for a LINK extra. After
 * a delay it starts ProgressActivity, passing on the INDEX and FROM_NOTIF extras it received. The
 * delayed check is posted on resume and removed on pause. The interstitial callbacks adLoaded,
 * adClosed and AdFailed either update its state or start the next screen directly.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.listener.InterstitialAdListener;

public class SplashActivity extends BaseActivity implements InterstitialAdListener {
    private boolean activityClosed = false;
    private boolean mAdInitialize = false;
    private int mAdFailCount = 0;
    private boolean mFromNotification = false;
    /**
     * Elapsed time in ms. It is also the delay onResume uses, so the first check runs 2000 ms
     * after resume.
     */
    private long mTimePassed = 2000;
    private boolean mShowAd = true;
    private int mIndex;

    private final Handler handler = new Handler();
    private Runnable sendUpdatesToUI = new Runnable() {
        public void run() {
            // With a loaded ad and mShowAd still set, the check does nothing and leaves adClosed
            // to move on. Without a loaded ad the next test passes at once, because mTimePassed
            // starts at 2000, so ProgressActivity opens at the first check.
            if (SplashActivity.this.mAdInitialize && SplashActivity.this.mTimePassed >= 2000) {
                if (!SplashActivity.this.mShowAd) {
                    SplashActivity.this.startMainActivity();
                }
            } else if (!Constants.isNetworkConnected(SplashActivity.this.mContext) || SplashActivity.this.mAdFailCount >= 3 || SplashActivity.this.mTimePassed >= 1000) {
                SplashActivity.this.startMainActivity();
            } else {
                SplashActivity.this.mTimePassed += 1000;
                SplashActivity.this.handler.postDelayed(this, 1000);
            }
        }
    };

    protected void initData(Bundle savedInstanceState) {
        this.mContext = this;
        this.mIndex = getIntent().getIntExtra("INDEX", 0);
        this.mFromNotification = getIntent().getBooleanExtra("FROM_NOTIF", false);
    }

    protected void initViews(Bundle savedInstanceState) {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", "Splash Screen");
        ((Global) getApplication()).mFirebaseAnalytics.logEvent("view_item", bundle);
        String link = getIntent().getStringExtra("LINK");
        if (!TextUtils.isEmpty(link)) {
            // A store link turns off the ad path, so a loaded ad no longer holds the check back
            // from starting ProgressActivity.
            this.mShowAd = false;
            Constants.openStore(this, link);
        }
    }

    private void startMainActivity() {
        Bundle bundle = new Bundle();
        bundle.putInt("INDEX", this.mIndex);
        bundle.putBoolean("FROM_NOTIF", this.mFromNotification);
        startActivity(ProgressActivity.class, bundle);
        finish();
    }

    protected void onResume() {
        this.activityClosed = false;
        this.handler.removeCallbacks(this.sendUpdatesToUI);
        this.handler.postDelayed(this.sendUpdatesToUI, this.mTimePassed);
        super.onResume();
    }

    protected void onPause() {
        this.activityClosed = true;
        this.handler.removeCallbacks(this.sendUpdatesToUI);
        super.onPause();
    }

    /**
     * Back is ignored while the splash is shown.
     */
    public void onBackPressed() {
    }

    protected int getLayoutResource() {
        return R.layout.activity_splash;
    }

    public void adLoaded() {
        this.mAdInitialize = true;
    }

    public void adClosed() {
        startMainActivity();
    }

    public void AdFailed() {
        // Retries are skipped while the activity is paused, and mAdFailCount counts each failure
        // that leads to a retry.
        if (!this.activityClosed) {
            this.mAdFailCount++;
            this.mGoogleAds.callInterstitialAds(true);
        }
    }
}
