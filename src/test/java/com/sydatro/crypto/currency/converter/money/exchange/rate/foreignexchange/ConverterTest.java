/*
 * Drives HomeActivity against the rates service that AppTestBase sets up. It checks that picks and
 * typed amounts convert, that each conversion is saved to tbl_history and listed newest first, and
 * that the history holds at most 15 rows. It also checks that the rates tab builds a cross-rate
 * table of favourites, or a prompt when there are none. Unless a test sets HomeActivity's flags
 * itself, opening the screen converts once, as in a fresh process.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.RatesModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ConverterTest extends AppTestBase {
    private static HomeActivity open() {
        return shown(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    /**
     * Rows come from the database oldest first, the opposite of the on-screen list.
     */
    private static List<RatesModel> history() {
        return db().getHistory();
    }

    @Test
    public void pickingACurrencyConvertsAndListsTheConversionFirst() {
        HomeActivity home = open();
        // Counted after opening, so the conversion made on opening is already included and only
        // the pick adds one.
        int saved = history().size();

        select(home, R.id.to_spinner, "EUR");

        assertEquals("0.92 EUR", text(home, R.id.to_amount));
        assertEquals(saved + 1, history().size());
        // Position 0 on screen is the newest conversion, which is the last row in the table. The
        // row joins amount and code without the space that to_amount shows.
        View newest = row((RecyclerView) home.findViewById(R.id.rvRates), 0);
        assertEquals("0.92EUR", ((TextView) newest.findViewById(R.id.toTextview)).getText().toString());
    }

    @Test
    public void offlineAPickShowsAndSavesNoConversion() {
        HomeActivity home = open();
        String shown = text(home, R.id.to_amount);
        int saved = history().size();
        // The network is removed before the pick, so the pick is made offline.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        select(home, R.id.to_spinner, "EUR");

        assertEquals(shown, text(home, R.id.to_amount));
        assertEquals(saved, history().size());
    }

    @Test
    public void doneConvertsTheTypedAmountWithTheBitcoinCode() {
        HomeActivity home = open();
        // Bitcoin is picked by its code, BTC, as it appears in Constants.currencyData.
        select(home, R.id.to_spinner, "BTC");
        EditText amount = home.findViewById(R.id.from_amount);
        amount.setText("100000");

        // The Done key converts the typed amount and rewrites the field with the from code
        // appended.
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals("1.05 BTC", text(home, R.id.to_amount));
        assertEquals("100000 USD", amount.getText().toString());
    }

    @Test
    public void longPressDeletesAConversionOnlyAfterYes() {
        HomeActivity home = open();
        RecyclerView rows = home.findViewById(R.id.rvRates);
        int saved = history().size();

        // With flags unset, opening saved a conversion, so position 0 exists.
        row(rows, 0).performLongClick();
        // Declining leaves both the table and the list as they were.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(saved, history().size());

        row(rows, 0).performLongClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(saved - 1, history().size());
        assertEquals(saved - 1, rows.getAdapter().getItemCount());
    }

    @Test
    public void theSixteenthConversionDropsTheOldest() {
        for (int i = 1; i <= 15; i++) {
            saveConversion("tbl_history", "old" + i, "old" + i);
        }
        // With the flags set, the pick below is the only conversion, so the row count is exact.
        HomeActivity.flag = HomeActivity.flag1 = true; // a later visit: opening converts nothing
        HomeActivity home = open();

        select(home, R.id.to_spinner, "EUR");

        List<RatesModel> rows = history();
        assertEquals(15, rows.size());
        assertEquals("old2", rows.get(0).getRateFrom());
        // The newest row is last in the table, stored as amount and code with no space.
        assertEquals("0.92EUR", rows.get(14).getRateTo());
    }

    @Test
    public void ratesTabShowsCrossRatesOfTheNewestFavourites() {
        // Adds EUR before GBP, so GBP has the larger id and counts as newer.
        addFavourite("EUR");
        addFavourite("GBP");
        HomeActivity home = open();

        home.findViewById(R.id.exchange_rate).performClick();

        assertEquals(View.VISIBLE, home.findViewById(R.id.exchange_rate_layout).getVisibility());
        TableLayout table = home.findViewById(R.id.table);
        // Row 0 is the header. Each header cell is a LinearLayout with the flag image at child 0
        // and the code at child 1; GBP heads the first column because it is the newest favourite.
        LinearLayout gbp = (LinearLayout) ((TableRow) table.getChildAt(0)).getChildAt(1);
        assertEquals("GBP", ((TextView) gbp.getChildAt(1)).getText().toString());
        assertNotNull(((ImageView) gbp.getChildAt(0)).getDrawable());
        TableRow gbpRow = (TableRow) table.getChildAt(1);
        TableRow eurRow = (TableRow) table.getChildAt(2);
        // Where a row's currency meets its own column, the cell reads 1.0.
        assertEquals("1.0", ((TextView) gbpRow.getChildAt(1)).getText().toString());
        assertEquals("1.1646", ((TextView) gbpRow.getChildAt(2)).getText().toString());
        assertEquals("0.8587", ((TextView) eurRow.getChildAt(1)).getText().toString());
        assertEquals("1.0", ((TextView) eurRow.getChildAt(2)).getText().toString());
    }

    @Test
    public void aFavouriteTheServiceNoLongerQuotesLeavesTheRatesTableEmpty() {
        addFavourite("EUR");
        addFavourite("VEF");
        HomeActivity home = open();

        home.findViewById(R.id.exchange_rate).performClick();

        // Row 1 is VEF, the newest favourite; its cell is empty rather than holding a number.
        TableRow vefRow = (TableRow) ((TableLayout) home.findViewById(R.id.table)).getChildAt(1);
        assertEquals("", ((TextView) vefRow.getChildAt(1)).getText().toString());
    }

    @Test
    public void withoutFavouritesTheRatesTabPromptsToAddSome() {
        HomeActivity home = open();

        home.findViewById(R.id.exchange_rate).performClick();
        View prompt = home.findViewById(R.id.addToFav);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        // The prompt opens FavoritesActivity.
        prompt.performClick();
        next(home, FavoritesActivity.class);

        // The rate tab brings back the from_and_to converter view.
        home.findViewById(R.id.rate).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.from_and_to).getVisibility());
        // Back starts MainActivity.
        home.findViewById(R.id.back).performClick();
        next(home, MainActivity.class);
    }
}
