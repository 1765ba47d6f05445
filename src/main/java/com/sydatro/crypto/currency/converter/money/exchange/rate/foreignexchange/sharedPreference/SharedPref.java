/*
 * Process-wide wrapper over one private preferences file, created from the application context on
 * the first getInstance call. Only integer writes are offered.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.sharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    private static SharedPref instance;
    private SharedPreferences preferences;

    private SharedPref(Context context) {
        this.preferences = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPref getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPref(context.getApplicationContext());
        }
        return instance;
    }

    public void savePref(String key, int value) {
        // apply writes to disk in the background and reports no failure, but reads in the same
        // process see the new value at once.
        this.preferences.edit().putInt(key, value).apply();
    }
}
