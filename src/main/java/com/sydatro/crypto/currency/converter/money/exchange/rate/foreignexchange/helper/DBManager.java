/*
 * One SQLiteOpenHelper per process over the file currency_converter.db at version 1. It holds
 * three tables with autoincrement ids. Callers add rows through insert with ContentValues they
 * build, delete rows by id, and read them back ordered by id ascending, so the oldest row comes
 * first. The two history tables share one column layout, so a single reader serves both.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.FavoritesModel;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.RatesModel;

import java.util.ArrayList;

/**
 * The converter's history (tbl_history), the calculator's history (tbl_history_cal) and the
 * favourite currencies (tbl_favorites). Lists come back in insertion order.
 */
public class DBManager extends SQLiteOpenHelper {
    /**
     * Process-wide helper; AppTestBase clears it by reflection so that each test opens a new
     * database.
     */
    private static DBManager instance;

    private DBManager(Context context) {
        super(context, "currency_converter.db", null, 1);
    }

    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            // Using the application context keeps the helper from holding on to whichever activity
            // asked for it first.
            instance = new DBManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet.
     */
    public void onCreate(SQLiteDatabase db) {
        // tbl_history and tbl_history_cal have the same columns, which lets getRates read either
        // table.
        db.execSQL("CREATE TABLE tbl_history (id INTEGER PRIMARY KEY AUTOINCREMENT, rateFrom TEXT, rateTo TEXT, flagFrom TEXT, flagTo TEXT)");
        db.execSQL("CREATE TABLE tbl_history_cal (id INTEGER PRIMARY KEY AUTOINCREMENT, rateFrom TEXT, rateTo TEXT, flagFrom TEXT, flagTo TEXT)");
        db.execSQL("CREATE TABLE tbl_favorites (id INTEGER PRIMARY KEY AUTOINCREMENT, currencyCode TEXT, currencyTitle TEXT, currencyFlag TEXT)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        // As with SQLiteDatabase.insert, this returns the new row id, or -1 on failure. Columns
        // missing from values are stored as null.
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    /**
     * Deletes the row with this id from the table; true when a row was deleted.
     */
    public boolean deleteHistory(String table, int id) {
        // The id is bound as an argument. Because id is the primary key, at most one row goes; if
        // the id matches none, the result is false.
        return getWritableDatabase().delete(table, "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    public ArrayList<RatesModel> getHistory() {
        return getRates("tbl_history");
    }

    public ArrayList<RatesModel> getHistory_cal() {
        return getRates("tbl_history_cal");
    }

    /**
     * The projection order must match the indices that the loop reads (id 0, rateFrom 1, rateTo 2,
     * flagFrom 3, flagTo 4). Ordering by id returns the oldest conversion first.
     */
    private ArrayList<RatesModel> getRates(String table) {
        ArrayList<RatesModel> rates = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(table, new String[]{"id", "rateFrom", "rateTo", "flagFrom", "flagTo"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            rates.add(new RatesModel(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        return rates;
    }

    public ArrayList<FavoritesModel> getAllFavorites() {
        ArrayList<FavoritesModel> favorites = new ArrayList<>();
        // Columns are read back by position in the same order as the FavoritesModel constructor:
        // id, code, title, flag.
        Cursor cursor = getReadableDatabase().query("tbl_favorites", new String[]{"id", "currencyCode", "currencyTitle", "currencyFlag"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            favorites.add(new FavoritesModel(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return favorites;
    }
}
