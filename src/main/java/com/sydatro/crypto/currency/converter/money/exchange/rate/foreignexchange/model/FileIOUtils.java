/*
 * Builds the in-memory currency list from a tab-separated asset. Each entry gets id 0 because none
 * of them comes from the database.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FileIOUtils {
    /**
     * Reads the bundled currency list, one currency a line: code, name and flag key, separated by
     * tabs.
     */
    public static ArrayList<FavoritesModel> getData(Context context) {
        ArrayList<FavoritesModel> currencies = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("currencies.tsv"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line needs at least three tab-separated fields. A shorter line throws
                // ArrayIndexOutOfBoundsException, which the IOException handler does not catch.
                String[] fields = line.split("\t");
                currencies.add(new FavoritesModel(0, fields[0], fields[1], fields[2]));
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return currencies;
    }
}
