/*
 * Supplies Spinner rows for FavoritesModel entries, and the closed view and the drop-down share a
 * single row builder, getCustomView. Each row is a newly inflated spinner_item. Its flag is picked
 * by exact match against ten bundled drawables, by LibCK from the first two letters of other
 * non-empty codes, or by a placeholder when the code is empty. The entry's currency code and title
 * then fill the two texts.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.gistech.libs.countrieskit.LibCK;

import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.R;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.FavoritesModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Locale;

public class SpinnerAdapter_Calculator extends ArrayAdapter<FavoritesModel> {


    /**
     * Obtained from the Activity's LAYOUT_INFLATER_SERVICE. Drawables come from the separate
     * context argument, not from the Activity.
     */
    LayoutInflater inflater;

    private Activity activity;
    private ArrayList<FavoritesModel> data;
    FavoritesModel currency = null;
    private Context context;

    /**
     * The same objects list becomes both data and ArrayAdapter's list, so both see any change made
     * to it.
     */
    public SpinnerAdapter_Calculator(Context context, Activity activity, int textViewResourceId, ArrayList<FavoritesModel> objects) {
        super(activity, textViewResourceId, objects);
        this.activity = activity;
        data = objects;
        this.context = context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Drop-down rows use the same builder as the selected view.
        return getCustomView(position, convertView, parent);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    /**
     * Each call inflates a fresh spinner_item row and ignores convertView. currency is a
     * field, so after the call it holds the entry for the row just built.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View row = inflater.inflate(R.layout.spinner_item, parent, false);

        currency = data.get(position);


        // A null flag code would fail at the first equals call.
        String flagPath = currency.getCurrencyFlag();

        TextView tv_Currency = row.findViewById(R.id.tv_Currency);
        TextView tv_title = row.findViewById(R.id.tv_title);
        CircleImageView imageview = row.findViewById(R.id.iv_flag);

        if (flagPath.equals("BIT")) {
            imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.bitcoin));
        } else if (flagPath.equals("CLF")) {
            imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.clf));
        } else if (flagPath.equals("EUR")) {
            imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.eur));
        } else if (flagPath.equals("XAG")) {
            imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.xag));
        } else if (flagPath.equals("XDR")) {
            imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.xdr));
        } else if (flagPath.equals("XOF")) {
            imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.xof));
        } else if (flagPath.equals("XPD")) {
            imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.xpd));
        } else if (flagPath.equals("XPF")) {
            imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.xpf));
        } else if (flagPath.equals("XPT")) {
            imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.xpt));
        } else if (flagPath.equals("SHP")) {
            imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.shp));
        } else if (!flagPath.equals("")) {
            // Unmatched non-empty codes keep only their first two letters, lower-cased with
            // Locale.ROOT. For example, "JPY" becomes "jp" before being passed to
            // LibCK.getFlagDrawable. One-character codes would make substring throw.
            String countryCode = flagPath.substring(0, 2).toLowerCase(Locale.ROOT);
            imageview.setImageDrawable(LibCK.getFlagDrawable(context, countryCode));
        } else {
            // Only an empty code lands on the placeholder.
            imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_na));
        }

        // Code and title are copied as-is from the entry after the flag is set.
        tv_Currency.setText(currency.getCurrencyCode());
        tv_title.setText(currency.getCurrencyTitle());
        return row;
    }
}
