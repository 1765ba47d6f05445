/*
 * Shows the policy string resource, parsed as HTML, in the policy TextView, so tags in the string
 * render as styled text instead of appearing literally.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicy extends AppCompatActivity {
    TextView policy;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        this.policy = findViewById(R.id.policy);
        String mString = getResources().getString(R.string.policy);
        // The flags overload of Html.fromHtml exists from Nougat. Older versions fall back to the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Compact mode separates block-level elements with single line breaks rather than
            // blank lines.
            this.policy.setText(Html.fromHtml(mString, Html.FROM_HTML_MODE_COMPACT));
        } else {
            this.policy.setText(Html.fromHtml(getResources().getString(R.string.policy)));
        }
    }
}
