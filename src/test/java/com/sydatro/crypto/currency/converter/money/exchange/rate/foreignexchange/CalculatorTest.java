/*
 * Drives Currency_Calculator under Robolectric against the rates service that AppTestBase points
 * exchange.api at. It checks what each pick and typed amount shows and what each saves to
 * tbl_history_cal. Because freshProcess unsets the calculator's flags, opening the screen converts
 * once and saves one row before a test acts. The expected results follow that service's rates.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.New_Module.Currency_Calculator;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.RatesModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CalculatorTest extends AppTestBase {
    /**
     * Lays the screen out after setup so that spinner selections are reported and posted work
     * runs.
     */
    private static Currency_Calculator open() {
        return shown(Robolectric.buildActivity(Currency_Calculator.class).setup().get());
    }

    @Test
    public void eachPickSavesOneRowAndTypingConverts() {
        Currency_Calculator calculator = open();
        // This single row comes from the conversion that opening performs.
        assertEquals(1, db().getHistory_cal().size());

        select(calculator, R.id.to_spinner, "EUR");
        // A pick that converts adds exactly one row.
        assertEquals(2, db().getHistory_cal().size());

        ((EditText) calculator.findViewById(R.id.input_amount)).setText("100");
        // Typing alone converts the amount; no button is pressed.
        assertEquals("92 EUR", text(calculator, R.id.currency_result));

        // The home (up) item finishes the screen.
        shadowOf(calculator).clickMenuItem(android.R.id.home);
        assertTrue(calculator.isFinishing());
    }

    @Test
    public void incompleteAmountsOrNoNetworkConvertNothing() {
        Currency_Calculator calculator = open();
        EditText amount = calculator.findViewById(R.id.input_amount);
        amount.setText("100");
        // This is the result of a valid amount. Each later step below must leave it unchanged.
        String result = text(calculator, R.id.currency_result);

        // An amount that ends in a dot gets an error on the field and is not converted.
        amount.setText("0.");
        assertEquals("Enter Amount after dot", amount.getError().toString());
        assertEquals(result, text(calculator, R.id.currency_result));

        ConnectivityManager connectivity = (ConnectivityManager) calculator.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Constants.isNetworkConnected returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        amount.setText("200");
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
        assertEquals(result, text(calculator, R.id.currency_result));

        // Counted before the offline pick, to show that such a pick saves no row.
        int saved = db().getHistory_cal().size();
        select(calculator, R.id.to_spinner, "EUR");
        assertEquals(result, text(calculator, R.id.currency_result));
        assertEquals(saved, db().getHistory_cal().size());
    }

    @Test
    public void aFromCurrencyPickedBeforeAnyAmountIsTheOneConverted() {
        Currency_Calculator calculator = open();

        select(calculator, R.id.from_spinner, "EUR");
        ((EditText) calculator.findViewById(R.id.input_amount)).setText("100");

        assertEquals("EUR", text(calculator, R.id.from_text));
        assertEquals("399.18 AED", text(calculator, R.id.currency_result));
    }

    @Test
    public void aStalledServiceHoldsTheScreenOnlyBriefly() throws Exception {
        Currency_Calculator calculator = open();
        // Port 0 asks for any free port. With a backlog of 1 on loopback, the system accepts the
        // TCP connection but nothing ever reads or answers, so the client connects and then waits
        // on its read.
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // it takes the connection but never answers
            System.setProperty("exchange.api", "http://127.0.0.1:" + stalled.getLocalPort() + "/");
            // Closing the listener after 15 seconds bounds how long a request can hang, so the
            // test ends even if no timeout fires.
            new Thread(() -> {
                try {
                    Thread.sleep(15000);
                    stalled.close();
                } catch (Exception ignored) {
                }
            }).start();
            long start = System.currentTimeMillis();

            ((EditText) calculator.findViewById(R.id.input_amount)).setText("100");

            // Eight seconds is four times the 2-second connect or read timeout in
            // Constants.openConnection, yet well under the 15 seconds that only the close above
            // would end.
            assertTrue(System.currentTimeMillis() - start < 8000);
        }
    }

    @Test
    public void reopenedHistoryKeepsFifteenRowsAndALongPressDeletesOne() {
        // Fills the table to 15 rows before the screen opens.
        for (int i = 1; i <= 15; i++) {
            saveConversion("tbl_history_cal", "old" + i, "old" + i);
        }
        Currency_Calculator calculator = open(); // its first conversion drops the oldest row

        List<RatesModel> saved = db().getHistory_cal();
        assertEquals(15, saved.size());
        // old1 was dropped; ids ascend, so index 0 is the oldest row that remains.
        assertEquals("old2", saved.get(0).getRateFrom());
        // Tapping history_layout reveals rate_list, which holds the rvRates list.
        calculator.findViewById(R.id.history_layout).performClick();
        assertEquals(View.VISIBLE, calculator.findViewById(R.id.rate_list).getVisibility());
        RecyclerView rows = calculator.findViewById(R.id.rvRates);
        assertEquals(15, rows.getAdapter().getItemCount());

        row(rows, 0).performLongClick();
        // The long press asks for confirmation; the positive button removes the row from both the
        // table and the adapter.
        answer(AlertDialog.BUTTON_POSITIVE);

        assertEquals(14, db().getHistory_cal().size());
        assertEquals(14, rows.getAdapter().getItemCount());
    }
}
