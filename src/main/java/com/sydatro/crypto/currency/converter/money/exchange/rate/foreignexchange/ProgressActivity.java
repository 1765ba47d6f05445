/*
 * Loading screen opened from the splash. onCreate hides the progress bar and its label, and 100 ms
 * later it reveals them and calls showLoading. That method's worker thread raises the progress by
 * 5 every 100 ms and posts each value to the main thread. At 20 a native ad is requested, and once
 * loaded it replaces the contents of progrss_fram. At 100 the bar and label go away, and the start
 * button opens the screen named by the saved Default_Activity preference. The interstitial used
 * here is the shared one held by Global, and the native ad kept here is destroyed with the
 * activity.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.sharedPreference.SharedPref;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.List;

public class ProgressActivity extends AppCompatActivity {
    public Button btn;
    LinearLayout contentLL;
    TextView btnStart;
    ImageView iv_logomain;
    private TextView loadingMain;
    NativeExpressAdView mAdView;
    Context mContext;
    private boolean mFromNotification = false;
    private UnifiedNativeAd nativeAd;
    private ProgressBar pgsBar;
    /**
     * Countdown read by runnable. Each run subtracts one, so a start of 2 allows one repost before
     * the final branch.
     */
    protected int seconds = 2;
    FrameLayout progrss_fram;
    private TextView txtView;
    ImageView txtView1;
    ImageView txtView2;
    /**
     * handler drives the countdown runnable, while hdlr carries progress updates from the loading
     * thread. Both are created while the activity is constructed, so both post to the main thread.
     */
    Handler handler = new Handler();
    private int progressStatus = 0;
    private Handler hdlr = new Handler();
    /**
     * Each run decrements seconds. While seconds stays above 0 the runnable reposts itself;
     * otherwise it initializes MobileAds and hides contentLL.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            long uptime = System.currentTimeMillis();
            ProgressActivity.this.seconds--;
            // From seconds = 2, the first run leaves 1 and reposts itself. The next run leaves 0,
            // so it starts the ads SDK and hides contentLL.
            if (ProgressActivity.this.seconds > 0) {
                ProgressActivity.this.handler.postAtTime(this, uptime);
                ProgressActivity.this.handler.postDelayed(ProgressActivity.this.runnable, 500);
                return;
            }
            MobileAds.initialize(ProgressActivity.this.getApplicationContext(), new OnInitializationCompleteListener() {
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            ProgressActivity.this.contentLL.setVisibility(View.GONE);
            // Removing callbacks drops any copy of this runnable still queued by the repost
            // branch.
            ProgressActivity.this.handler.removeCallbacks(ProgressActivity.this.runnable);
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        this.pgsBar = findViewById(R.id.pBar);
        this.btnStart = findViewById(R.id.btnLetsStart);
        this.txtView = findViewById(R.id.tView);
        this.mContext = this;
        this.progrss_fram = findViewById(R.id.progrss_fram);
        // INVISIBLE keeps the bar's and label's layout space until they are shown 100 ms later,
        // when loading begins.
        this.pgsBar.setVisibility(View.INVISIBLE);
        this.txtView.setVisibility(View.INVISIBLE);
        // The delayed runnable runs on the main thread, so the reveal and the start of showLoading
        // both happen there.
        this.pgsBar.postDelayed(new Runnable() {
            public void run() {
                ProgressActivity.this.pgsBar.setVisibility(View.VISIBLE);
                ProgressActivity.this.txtView.setVisibility(View.VISIBLE);
                ProgressActivity.this.showLoading();
            }
        }, 100);
    }

    protected void onDestroy() {
        // Releases the native ad kept by refreshAd.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        super.onDestroy();
    }

    protected void onStart() {
        super.onStart();
    }

    public void showLoading() {
        // Counting continues from the bar's current progress instead of restarting at 0.
        this.progressStatus = this.pgsBar.getProgress();
        new Thread(new Runnable() {
            public void run() {
                // From 0 the loop takes 20 steps of 5 to reach 100, which is about 2 s given the
                // 100 ms sleep per step.
                while (ProgressActivity.this.progressStatus < 100) {
                    ProgressActivity.this.progressStatus += 5;
                    // View updates go through hdlr, created on the main thread, because the
                    // counting runs on a worker thread. Each posted runnable shows the value
                    // progressStatus had when it was posted, so every step, 20 included, is seen
                    // once.
                    final int progress = ProgressActivity.this.progressStatus;
                    ProgressActivity.this.hdlr.post(new Runnable() {
                        public void run() {
                            ProgressActivity.this.pgsBar.setProgress(progress);
                            ProgressActivity.this.pgsBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(ProgressActivity.this.getApplicationContext(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                            // These checks read the bar's progress, not progressStatus, so each
                            // one matches only the post that set that value. From 0, the fourth
                            // post carries 20 and requests the native ad, and the twentieth
                            // carries 100.
                            if (ProgressActivity.this.pgsBar.getProgress() == 20) {
                                ProgressActivity.this.refreshAd();
                            } else if (ProgressActivity.this.pgsBar.getProgress() == 100) {
                                // At 100 the button takes the place of the bar and label, and only
                                // then does it get its click handler.
                                ProgressActivity.this.btnStart.setVisibility(View.VISIBLE);
                                ProgressActivity.this.pgsBar.setVisibility(View.GONE);
                                ProgressActivity.this.txtView.setVisibility(View.GONE);
                                ProgressActivity.this.btnStart.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        // The target screen comes from the Default_Activity entry
                                        // of AUTHENTICATION_FILE_NAME, and a missing entry reads
                                        // as the empty string.
                                        String defaultActivity = ProgressActivity.this.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE).getString("Default_Activity", "");
                                        // Each branch finishes this activity after starting the
                                        // next one, so Back does not return to the loading screen.
                                        if (defaultActivity.equals("Main")) {
                                            ProgressActivity.this.startActivity(new Intent(ProgressActivity.this, MainActivity.class));
                                            ProgressActivity.this.finish();
                                        } else if (defaultActivity.equals("Stats")) {
                                            ProgressActivity.this.startActivity(new Intent(ProgressActivity.this, Stats.class));
                                            ProgressActivity.this.finish();
                                        } else if (defaultActivity.equals("Fav")) {
                                            ProgressActivity.this.startActivity(new Intent(ProgressActivity.this, FavoritesActivity.class));
                                            ProgressActivity.this.finish();
                                        } else if (defaultActivity.equals("Home")) {
                                            ProgressActivity.this.startActivity(new Intent(ProgressActivity.this, HomeActivity.class));
                                            ProgressActivity.this.finish();
                                        } else {
                                            // Any other value opens WelcomeActivity, including the
                                            // empty default when the entry was never written.
                                            ProgressActivity.this.startActivity(new Intent(ProgressActivity.this, WelcomeActivity.class));
                                            ProgressActivity.this.finish();
                                        }
                                    }
                                });
                            }
                        }
                    });
                    // The sleep sets the pace of the steps. An interrupt only prints the trace,
                    // and the loop carries on.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Treats tapped as a running count. Below 3, or with no loaded interstitial, the count is
     * saved as tapped + 1; otherwise the ad is shown and the count is saved as 0. Example: tapped
     * values 0, 1 and 2 save 1, 2 and 3, and at tapped = 3 with a loaded ad the ad shows. The
     * return value tells whether it was shown.
     */
    private boolean showAdOnCount(int tapped) {
        Log.e("AdCount", "" + tapped);
        if (tapped < 3 || !Global.getInstance().mInterstitialAd.isLoaded()) {
            SharedPref.getInstance(this.mContext).savePref(Constants.KEY_AD_COUNT, tapped + 1);
            return false;
        }
        showInterstitial();
        SharedPref.getInstance(this.mContext).savePref(Constants.KEY_AD_COUNT, 0);
        return true;
    }

    /**
     * When the shared ad object exists, show is called on it. When it does not, LoadAds creates
     * and requests one, and nothing is shown this time.
     */
    private void showInterstitial() {
        if (Global.getInstance().mInterstitialAd != null) {
            Global.getInstance().mInterstitialAd.show();
        } else {
            Global.getInstance().LoadAds();
        }
    }

    /**
     * Every asset view is registered before being filled. Null optional assets are hidden with
     * GONE, while a missing call to action uses INVISIBLE and keeps its space. setNativeAd comes
     * last, after all views are registered.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        // Headline text and media content are set with no null check, while the assets below are
        // checked first.
        adView.getMediaView().setMediaContent(ad.getMediaContent());
        adView.getMediaView().setEnabled(false);
        if (ad.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }
        adView.getBodyView().setEnabled(false);
        adView.getHeadlineView().setEnabled(false);
        adView.getStoreView().setEnabled(false);
        adView.getAdvertiserView().setEnabled(false);
        adView.getIconView().setEnabled(false);
        adView.getPriceView().setEnabled(false);
        adView.getStarRatingView().setEnabled(false);
        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setEnabled(false);
        }
        if (ad.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getPriceView()).setText(ad.getPrice());
        }
        if (ad.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getStoreView()).setText(ad.getStore());
        }
        // With no star rating the RatingBar keeps the state its layout gives it and stays visible.
        if (ad.getStarRating() != null) {
            ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
        }
        if (ad.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(ad);
    }

    private void refreshAd() {
        // The request configuration applies to every ad request made through the SDK after this
        // point, not only to this loader.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_id));
        List<String> testDeviceIds = Arrays.asList("5A484639AC3BD7543386680180DC8AF4", "E68A8B2900E71BFCBB88BC98DB2B7AFC", "821F22002681FF48405EDAD9777DC210");
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // An ad that arrives after the screen is gone is released, not shown.
                if (ProgressActivity.this.isDestroyed()) {
                    unifiedNativeAd.destroy();
                    return;
                }
                // An ad from an earlier load is destroyed before the field is overwritten, so only
                // one is held at a time.
                if (ProgressActivity.this.nativeAd != null) {
                    ProgressActivity.this.nativeAd.destroy();
                }
                ProgressActivity.this.nativeAd = unifiedNativeAd;
                // Inflated without a parent, then added as the only child of progrss_fram,
                // replacing whatever the layout placed there.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) ProgressActivity.this.getLayoutInflater().inflate(R.layout.ad_unified2, null);
                ProgressActivity.this.populateUnifiedNativeAdView(unifiedNativeAd, adView);
                ProgressActivity.this.progrss_fram.removeAllViews();
                ProgressActivity.this.progrss_fram.addView(adView);
            }
        });
        builder.withAdListener(new AdListener() {
            // Load failures are ignored, and progrss_fram stays as it was.
            public void onAdFailedToLoad(int i) {
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }
}
