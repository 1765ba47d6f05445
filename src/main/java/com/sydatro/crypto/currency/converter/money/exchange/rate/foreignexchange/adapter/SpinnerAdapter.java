/*
 * Builds the rows of a Spinner from a list of FavoritesModel entries, using one layout for both
 * the closed view and the drop-down. getView and getDropDownView both route to getCustomView.
 * getCustomView inflates spinner_item, sets a flag image and fills the code and title texts. The
 * flag comes from a bundled drawable for ten fixed codes, from LibCK by the first two letters of
 * any other non-empty code, or from a placeholder for an empty code.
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

public class SpinnerAdapter extends ArrayAdapter<FavoritesModel> {


    /**
     * Taken from the Activity in the constructor and used for every row. Drawables are loaded
     * through the separate context argument instead.
     */
    LayoutInflater inflater;

    private Activity activity;
    private ArrayList<FavoritesModel> data;
    FavoritesModel currency = null;
    private Context context;

    /**
     * objects is kept as data and also handed to ArrayAdapter, so both read the same list object.
     */
    public SpinnerAdapter(Context context, Activity activity, int textViewResourceId, ArrayList<FavoritesModel> objects) {
        super(activity, textViewResourceId, objects);
        this.activity = activity;
        data = objects;
        this.context = context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Drop-down entries are built exactly like the selected view.
        return getCustomView(position, convertView, parent);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    /**
     * A new row is inflated on every call and convertView is not reused. currency ends up
     * holding the entry of the last row built.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View row = inflater.inflate(R.layout.spinner_item, parent, false);

        currency = data.get(position);


        // Must not be null, since equals is called on it directly.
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
            String countryCode = flagPath.substring(0, 2).toLowerCase(Locale.ROOT);
            imageview.setImageDrawable(LibCK.getFlagDrawable(context, countryCode));
        } else {
            imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_na));
        }

        // Both texts are taken straight from the entry and are set after the flag.
        tv_Currency.setText(currency.getCurrencyCode());
        tv_title.setText(currency.getCurrencyTitle());

        return row;
    }
}
