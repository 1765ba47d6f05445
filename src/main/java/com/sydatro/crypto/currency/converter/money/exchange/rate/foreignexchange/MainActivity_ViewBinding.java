/*
 * Binds MainActivity's mDrawer and mNavigationView to the drawer_layout and nav_view views, and
 * fails with a message naming the field when a view is missing or of another type. The
 * one-argument constructor searches the window's decor view. unbind nulls both fields and the
 * target, so a second call throws IllegalStateException.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mDrawer = null;
        target.mNavigationView = null;
    }
}
