/*
 * Shows the activity_stats layout; the class does nothing beyond setting its content view.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Stats extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);
    }
}
