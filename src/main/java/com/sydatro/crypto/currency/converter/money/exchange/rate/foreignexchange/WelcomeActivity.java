/*
 * Checks PrefManager's first-launch flag before any layout is set. If it is not the first launch,
 * the screen forwards to MainActivity at once without drawing anything.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown on the first launch only; later launches go straight on to MainActivity.
 */
public class WelcomeActivity extends AppCompatActivity {
    private PrefManager prefManager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.prefManager = new PrefManager(this);
        // Returning before setContentView means returning users never see the welcome layout at
        // all.
        if (!this.prefManager.isFirstTimeLaunch()) {
            launchMainScreen();
            return;
        }
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WelcomeActivity.this.launchMainScreen();
            }
        });
    }

    private void launchMainScreen() {
        // The flag is cleared before MainActivity starts, so later launches skip this screen even
        // if the user leaves straight away.
        this.prefManager.setFirstTimeLaunch(false);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen from the back stack, so back from MainActivity does not
        // land here.
        finish();
    }
}
