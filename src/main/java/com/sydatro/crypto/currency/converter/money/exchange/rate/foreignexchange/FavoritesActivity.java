/*
 * Lists the favourite currencies stored in tbl_favorites and lets the user add or remove them. The
 * list comes from DBManager into a FavoritesAdapter. The add button builds a dialog listing
 * Constants.currencyData. Picks from that dialog and row deletes both come back through
 * selectedItem, which changes the table and then reloads the whole list. Replacing the list and
 * the adapter's data together keeps adapter positions matching the rows in this.favorites.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.adapter.DialogAdapter;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.adapter.FavoritesAdapter;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.helper.DBManager;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.FavoritesModel;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.SelectedItemListener;

import java.util.List;

/**
 * The favourite currencies with their rates from USD. Add opens a dialog of every currency; a
 * row's delete control removes it.
 */
public class FavoritesActivity extends AppCompatActivity implements SelectedItemListener {
    private List<FavoritesModel> favorites;
    private FavoritesAdapter favoritesAdapter;
    /**
     * Kept so that selectedItem can dismiss the dialog after an add; it is null until the add
     * button has been pressed once.
     */
    private AlertDialog currencyDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        this.favorites = DBManager.getInstance(this).getAllFavorites();
        this.favoritesAdapter = new FavoritesAdapter(this.favorites, this, false, "USD");
        RecyclerView rvFavorites = findViewById(R.id.rvFavorites);
        rvFavorites.setLayoutManager(new LinearLayoutManager(this));
        rvFavorites.addItemDecoration(new SimpleDividerItemDecoration(this));
        rvFavorites.setAdapter(this.favoritesAdapter);
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RecyclerView currencies = new RecyclerView(FavoritesActivity.this);
                currencies.setLayoutManager(new LinearLayoutManager(FavoritesActivity.this));
                // The positions this dialog reports index Constants.currencyData, the same list
                // passed here.
                currencies.setAdapter(new DialogAdapter(Constants.currencyData, FavoritesActivity.this, true));
                FavoritesActivity.this.currencyDialog = new AlertDialog.Builder(FavoritesActivity.this).setView(currencies).show();
            }
        });
    }

    /**
     * From the dialog, position is a currency of Constants.currencyData to add; otherwise it is
     * the favourite to remove.
     */
    public void selectedItem(int position, boolean fromDialog) {
        DBManager db = DBManager.getInstance(this);
        if (fromDialog) {
            FavoritesModel currency = Constants.currencyData.get(position);
            ContentValues values = new ContentValues();
            values.put("currencyCode", currency.getCurrencyCode());
            values.put("currencyTitle", currency.getCurrencyTitle());
            values.put("currencyFlag", currency.getCurrencyFlag());
            // There is no check for a currency that is already a favourite, so adding it again
            // stores a second row.
            db.insert("tbl_favorites", null, values);
            this.currencyDialog.dismiss();
        } else {
            // The position indexes this.favorites, which matches what the adapter shows because
            // both are replaced together below.
            db.deleteHistory("tbl_favorites", this.favorites.get(position).getId());
        }
        // Reloading after each change gives a newly inserted row the id that the table assigned to
        // it. A later delete of that row needs this id.
        this.favorites = db.getAllFavorites();
        this.favoritesAdapter.updateFavorites(this.favorites);
    }
}
