/*
 * Implements every activity lifecycle callback with an empty body. Registering it therefore
 * changes nothing about how activities run.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by Global to follow the activities' lifecycle. Nothing reads it yet.
 */
public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
