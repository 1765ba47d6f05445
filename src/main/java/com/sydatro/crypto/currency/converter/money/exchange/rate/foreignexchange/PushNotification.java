package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

/**
 * Opens the LINK extra via Constants.openStore when it is non-empty. Finishes on the first pause,
 * so it does not stay in the back stack.
 */
public class PushNotification extends Activity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String link = getIntent().getStringExtra("LINK");
        if (!TextUtils.isEmpty(link)) {
            Constants.openStore(this, link);
        }
    }

    protected void onPause() {
        super.onPause();
        finish();
    }
}
