/*
 * Callback from a list adapter: the row position, and whether the pick came from the currency
 * dialog.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model;

public interface SelectedItemListener {
    void selectedItem(int position, boolean fromDialog);
}
