package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

/**
 * Binds the drawer and navigation view into MainActivity. The one-argument constructor looks them
 * up in the window's decor view.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target2) {
        this(target2, target2.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target2, View source) {
        this.target = target2;
        target2.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
        target2.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    }

    @Override
    public void unbind() {
        MainActivity target2 = this.target;
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target2.mDrawer = null;
        target2.mNavigationView = null;
    }
}
