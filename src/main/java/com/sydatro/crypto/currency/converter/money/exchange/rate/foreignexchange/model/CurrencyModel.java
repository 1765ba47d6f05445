package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model;

import java.util.ArrayList;

/**
 * One row of the cross-rate table: the rates of one base currency.
 */
public class CurrencyModel {
    private ArrayList<String> values;

    public ArrayList<String> getValues() {
        return this.values;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }
}
