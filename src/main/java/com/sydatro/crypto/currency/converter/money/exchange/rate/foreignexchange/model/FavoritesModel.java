package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model;

/**
 * A currency: its code, its name and the key of its flag. Favourites read from the database
 * also carry their row id.
 */
public class FavoritesModel {
    private int id;
    private String currencyCode;
    private String currencyTitle;
    private String currencyFlag;

    public FavoritesModel(String currencyCode, String currencyFlag) {
        this(0, currencyCode, null, currencyFlag);
    }

    public FavoritesModel(int id, String currencyCode, String currencyTitle, String currencyFlag) {
        this.id = id;
        this.currencyCode = currencyCode;
        this.currencyTitle = currencyTitle;
        this.currencyFlag = currencyFlag;
    }

    public int getId() {
        return this.id;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public String getCurrencyTitle() {
        return this.currencyTitle;
    }

    public String getCurrencyFlag() {
        return this.currencyFlag;
    }
}
