/*
 * Drives the favorites screen under Robolectric: it adds a currency through the add dialog, checks
 * that row's code and rate, deletes it, then adds a code the rates service no longer quotes.
 * listIn finds the dialog's currency list by walking the view tree, and pick chains the add
 * button, that list and a row click.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class FavoritesTest extends AppTestBase {
    /**
     * Searches depth-first and returns the first RecyclerView in child order, or null when the
     * subtree holds none.
     */
    private static RecyclerView listIn(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        // The instanceof test in the loop condition ends the loop before any cast when the view is
        // a leaf, so such a view falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static void pick(FavoritesActivity favorites, String code) {
        favorites.findViewById(R.id.btn_add).performClick();
        // The currency list sits in the dialog's own window, not the activity's, so the search
        // starts from the latest dialog's decor view.
        RecyclerView currencies = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        row(currencies, indexOf(code)).performClick();
    }

    @Test
    public void aCurrencyPickedInTheDialogIsListedWithItsRateAndCanBeRemoved() {
        FavoritesActivity favorites = shown(Robolectric.buildActivity(FavoritesActivity.class).setup().get());
        pick(favorites, "EUR");

        RecyclerView list = favorites.findViewById(R.id.rvFavorites);
        View eur = row(list, 0);
        assertEquals("EUR", ((TextView) eur.findViewById(R.id.currency_code)).getText().toString());
        assertEquals("0.92", ((TextView) eur.findViewById(R.id.currency)).getText().toString());

        eur.findViewById(R.id.rlDel).performClick();
        // The deletion is checked both in the adapter and in the stored favorites, so a row that
        // vanishes from the screen but stays in the database still fails.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, db().getAllFavorites().size());

        pick(favorites, "VEF"); // the service no longer quotes it; its row takes EUR's place
        // A code the service does not quote still gets a row, but its rate text is empty instead
        // of a number.
        assertEquals("", ((TextView) row(list, 0).findViewById(R.id.currency)).getText().toString());
    }
}
