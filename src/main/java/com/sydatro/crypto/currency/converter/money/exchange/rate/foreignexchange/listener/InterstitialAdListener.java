/*
 * Callbacks that GoogleAds makes as its interstitial loads, closes or fails to load.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.listener;

public interface InterstitialAdListener {
    void adLoaded();

    void adClosed();

    void AdFailed();
}
