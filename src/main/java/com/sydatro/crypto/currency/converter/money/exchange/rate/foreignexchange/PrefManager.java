/*
 * Keeps one first-launch flag in the androidhive-welcome preferences file. isFirstTimeLaunch
 * reports true until setFirstTimeLaunch stores a value, and commit writes that value synchronously
 * before returning. PRIVATE_MODE 0 is Context.MODE_PRIVATE.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String PREF_NAME = "androidhive-welcome";
    Context _context;
    int PRIVATE_MODE = 0;
    SharedPreferences.Editor editor;
    SharedPreferences pref;

    public PrefManager(Context context) {
        this._context = context;
        this.pref = context.getSharedPreferences(PREF_NAME, this.PRIVATE_MODE);
        this.editor = this.pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        this.editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        this.editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        return this.pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
