/*
 * The app's navigation hub. The drawer opens on creation, and each drawer item starts its screen
 * over this one and then closes the drawer.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.New_Module.Currency_Calculator;
import com.google.android.material.navigation.NavigationView;

import butterknife.ButterKnife;

/**
 * The main menu: a drawer, open when the screen starts, whose items open the app's screens.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout mDrawer;
    NavigationView mNavigationView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding comes after setContentView, so the layout's views exist to be looked up; the
        // listener and openDrawer calls below use the bound fields.
        ButterKnife.bind(this);
        this.mNavigationView.setNavigationItemSelectedListener(this);
        this.mDrawer.openDrawer(GravityCompat.START);
    }

    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // No branch finishes this activity, so pressing back on the started screen returns to this
        // menu.
        if (id == R.id.nav_converter) {
            startActivity(new Intent(this, HomeActivity.class));
        } else if (id == R.id.nav_calculator) {
            startActivity(new Intent(this, Currency_Calculator.class));
        } else if (id == R.id.nav_favorites) {
            startActivity(new Intent(this, FavoritesActivity.class));
        } else if (id == R.id.nav_privacy) {
            startActivity(new Intent(this, PrivacyPolicy.class));
        }
        // The drawer closes for every item, including ids that match no branch. Returning true
        // marks the item as handled.
        this.mDrawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
