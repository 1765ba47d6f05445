/*
 * Base for screens that build in a fixed order: the layout is set first, then mContext and
 * mGoogleAds are filled, and only then do initData and initViews run, so subclasses may use both
 * fields there. startActivity with a class and a Bundle puts that Bundle's extras on the Intent
 * before starting the screen.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the layout from getLayoutResource, then calls initData and initViews in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected GoogleAds mGoogleAds;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        this.mContext = this;
        // When the subclass implements InterstitialAdListener, creating GoogleAds here starts
        // loading an interstitial at once and shows it as soon as it loads.
        this.mGoogleAds = new GoogleAds(this);
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    protected abstract int getLayoutResource();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initViews(Bundle savedInstanceState);

    public void startActivity(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
