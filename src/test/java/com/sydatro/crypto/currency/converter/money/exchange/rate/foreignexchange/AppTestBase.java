package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.New_Module.Currency_Calculator;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.helper.DBManager;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.FavoritesModel;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import ratesservice.RatesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts as a fresh process would: the rates stand-in answers on this machine, the
 * database is new and the screens' process-wide flags are unset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static RatesServer rates;

    @Before
    public void freshProcess() throws Exception {
        if (rates == null) {
            rates = new RatesServer();
        }
        System.setProperty("exchange.api", rates.baseUrl());
        Field instance = DBManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        HomeActivity.flag = HomeActivity.flag1 = false;
        Currency_Calculator.flag = Currency_Calculator.flag1 = false;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Measures and lays out the view as a 540x960 display would. */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 540, 960);
    }

    /** Lays out the screen as a 540x960 display would, then runs what that posts. */
    static <T extends Activity> T shown(T activity) {
        layOut(activity.getWindow().getDecorView());
        idle(100);
        return activity;
    }

    /** The progress screen's start button, once the bar, filled by a worker thread, has shown it. */
    static View startButton(Activity progress) throws InterruptedException {
        View start = progress.findViewById(R.id.btnLetsStart);
        for (int i = 0; i < 200 && start.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            idle(50);
        }
        return start;
    }

    /** Asserts that the activity started the given screen, and shows that screen. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return shown(Robolectric.buildActivity(expected, started).setup().get());
    }

    static int indexOf(String code) {
        for (int i = 0; i < Constants.currencyData.size(); i++) {
            if (Constants.currencyData.get(i).getCurrencyCode().equals(code)) {
                return i;
            }
        }
        throw new AssertionError(code);
    }

    /** The row at this adapter position, laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Picks the currency in the screen's spinner; the spinner reports it on its next layout, as on
     * a device (Robolectric's one-argument setSelection would also report it at once).
     */
    static void select(Activity screen, int spinner, String code) {
        ((Spinner) screen.findViewById(spinner)).setSelection(indexOf(code), false);
        shown(screen);
    }

    /** Taps a button of the alert dialog shown last, such as AlertDialog.BUTTON_POSITIVE. */
    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(100);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static DBManager db() {
        return DBManager.getInstance(RuntimeEnvironment.getApplication());
    }

    static void saveConversion(String table, String rateFrom, String rateTo) {
        ContentValues values = new ContentValues();
        values.put("rateFrom", rateFrom);
        values.put("rateTo", rateTo);
        values.put("flagFrom", "USD");
        values.put("flagTo", "EUR");
        db().insert(table, null, values);
    }

    static void addFavourite(String code) {
        FavoritesModel currency = Constants.currencyData.get(indexOf(code));
        ContentValues values = new ContentValues();
        values.put("currencyCode", code);
        values.put("currencyTitle", currency.getCurrencyTitle());
        values.put("currencyFlag", currency.getCurrencyFlag());
        db().insert("tbl_favorites", null, values);
    }
}
