/*
 * A read-only row of tbl_history or tbl_history_cal, filled by DBManager.getRates in column order.
 * ratesId is the table's row id, which is what deleting an entry by id uses.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model;

/**
 * One saved conversion: both amounts with their symbols and both flag keys.
 */
public class RatesModel {
    private int ratesId;
    private String rateFrom;
    private String rateTo;
    private String flagFrom;
    private String flagTo;

    public RatesModel(int ratesId, String rateFrom, String rateTo, String flagFrom, String flagTo) {
        this.ratesId = ratesId;
        this.rateFrom = rateFrom;
        this.rateTo = rateTo;
        this.flagFrom = flagFrom;
        this.flagTo = flagTo;
    }

    public int getRatesId() {
        return this.ratesId;
    }

    public String getRateFrom() {
        return this.rateFrom;
    }

    public String getRateTo() {
        return this.rateTo;
    }

    public String getFlagFrom() {
        return this.flagFrom;
    }

    public String getFlagTo() {
        return this.flagTo;
    }
}
