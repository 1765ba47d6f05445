/*
 * Lists up to fifteen favorite currencies. Each row shows the currency's code, title and flag
 * image, plus a conversion rate from a fixed source currency that is fetched over HTTP while the
 * row is being bound. Binding relaxes the thread's StrictMode policy, checks connectivity through
 * Constants, builds the request from Constants.getBaseUrl() and writes the "result" field of the
 * JSON reply into the rate text. Tapping a row's delete area passes that row's position to the
 * SelectedItemListener, and updateFavorites swaps the list and rebinds every row.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import co.gistech.libs.countrieskit.LibCK;

import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.Constants;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.R;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.FavoritesModel;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.SelectedItemListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.MyViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder; used here for connectivity checks, toasts and
     * drawables.
     */
    Context context;
    private List<FavoritesModel> favtList;
    SelectedItemListener listener;
    boolean fromDialog;
    /**
     * Source currency code placed in the from parameter of every rate request; fixed at
     * construction.
     */
    String FromCurrency;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCurrencyTitle, tvCurrencyCode, tvRate;
        public RelativeLayout llItemView,rlDel;
        CircleImageView ivFlag;

        /**
         * rlDel is the only view given a click listener; tvRate receives the fetched rate.
         */
        public MyViewHolder(View view) {
            super(view);
            tvCurrencyTitle = view.findViewById(R.id.currency_title);
            tvCurrencyCode = view.findViewById(R.id.currency_code);
            tvRate = view.findViewById(R.id.currency);
            llItemView = view.findViewById(R.id.ll_item_view);
            rlDel = view.findViewById(R.id.rlDel);
            ivFlag = view.findViewById(R.id.ivFlag);
        }
    }

    public FavoritesAdapter(List<FavoritesModel> favtList, SelectedItemListener listener, boolean fromDialog, String fromCurrency) {
        this.favtList = favtList;
        this.listener = listener;
        this.fromDialog = fromDialog;
        this.FromCurrency = fromCurrency;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.favt_item, parent, false);
        this.context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final FavoritesModel favorite = favtList.get(position);
        // Permitting everything on this thread's StrictMode policy lets the blocking connect and
        // read below run during binding, which RecyclerView does on the main thread, without
        // StrictMode's network check stopping them. The relaxed policy stays in effect on the
        // thread after this method returns.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        holder.tvCurrencyCode.setText(favorite.getCurrencyCode());
        holder.tvCurrencyTitle.setText(favorite.getCurrencyTitle());
        // Cleared first, so that a recycled holder does not keep the rate of the row it held
        // before when the request below fails.
        holder.tvRate.setText("");

        final String toCurrency = favorite.getCurrencyCode();
        if (Constants.isNetworkConnected(context)) {
            // For a from currency of "USD" and a row code of "EUR", this builds the base URL
            // followed by convert?&from=USD&to=EUR.
            String fromURL = Constants.getBaseUrl() + "convert?" + "&from=" + FromCurrency + "&to=" + toCurrency;
            try {
                URL url = new URL(fromURL);
                //Creating Connection using url
                HttpURLConnection connection = Constants.openConnection(url);
                // connect and getContent block until the reply arrives, so each row waits for its
                // own request before its flag image is set.
                connection.connect();
                //Reading result from url connection
                JsonParser parser = new JsonParser();
                // getAsJsonObject throws on a non-object root, and the RuntimeException branch
                // below catches it.
                JsonElement rootElement = parser.parse(new InputStreamReader((InputStream) connection.getContent()));
                JsonObject rootObject = rootElement.getAsJsonObject();
                // A failed request or a reply without a usable "result" leaves the rate text
                // empty.
                String rate = rootObject.get("result").getAsString();
                holder.tvRate.setText(rate);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        } else {
            // The toast appears once per row bound while offline, so scrolling can queue several
            // of them. The rate stays empty.
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        //ImageView flags
        final String flagCode = favtList.get(position).getCurrencyFlag();
        // Ten codes use bundled drawables and an empty code gets ic_na. Any other code is reduced
        // to two lowercase letters for LibCK, so "JPY" becomes "jp", and needs at least two
        // characters.
        if (flagCode.equals("BIT")) {
            holder.ivFlag.setImageDrawable(context.getResources().getDrawable(R.drawable.bitcoin));
        } else if (flagCode.equals("CLF")) {
            holder.ivFlag.setImageDrawable(context.getResources().getDrawable(R.drawable.clf));
        } else if (flagCode.equals("EUR")) {
            holder.ivFlag.setImageDrawable(context.getResources().getDrawable(R.drawable.eur));
        } else if (flagCode.equals("XAG")) {
            holder.ivFlag.setImageDrawable(context.getResources().getDrawable(R.drawable.xag));
        } else if (flagCode.equals("XDR")) {
            holder.ivFlag.setImageDrawable(context.getResources().getDrawable(R.drawable.xdr));
        } else if (flagCode.equals("XOF")) {
            holder.ivFlag.setImageDrawable(context.getResources().getDrawable(R.drawable.xof));
        } else if (flagCode.equals("XPD")) {
            holder.ivFlag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpd));
        } else if (flagCode.equals("XPF")) {
            holder.ivFlag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpf));
        } else if (flagCode.equals("XPT")) {
            holder.ivFlag.setImageDrawable(context.getResources().getDrawable(R.drawable.xpt));
        } else if (flagCode.equals("SHP")) {
            holder.ivFlag.setImageDrawable(context.getResources().getDrawable(R.drawable.shp));
        }
        else if (!flagCode.equals("")) {

            String flag = flagCode.substring(0, 2).toLowerCase();
            Drawable flagDrawable = LibCK.getFlagDrawable(context, flag);
            holder.ivFlag.setImageDrawable(flagDrawable);
        } else {
            holder.ivFlag.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_na));
        }

        // Only the delete area reacts, reporting the bind-time position with fromDialog. This
        // adapter removes nothing itself.
        holder.rlDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.selectedItem(position, fromDialog);
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        // Caps the rows at 15: with 20 favorites only the first 15 are bound and shown; with 3,
        // all 3 are.
        return Math.min(favtList.size(),15);
    }


    /**
     * The old list is cleared before the reference is replaced, so holders of it see it empty.
     * Passing the same instance back keeps it as it is.
     */
    public void updateFavorites(List<FavoritesModel> favList) {
        if (favtList != favList) favtList.clear();
        favtList = favList;
        // A full rebind issues one new rate request for each visible row.
        notifyDataSetChanged();
    }

}
