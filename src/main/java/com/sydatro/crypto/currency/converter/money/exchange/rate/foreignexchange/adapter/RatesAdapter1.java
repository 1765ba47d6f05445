/*
 * Shows a list of currency-pair rate rows in a RecyclerView, each with a from and a to text and a
 * flag image for each side, and lets the user long-press a row to confirm deleting it.
 * onCreateViewHolder inflates rates_item1 and stores the parent's Context. onBindViewHolder then
 * uses that Context to load drawables and to build the confirm dialog, so binding relies on a
 * holder having been created first. Each flag comes from one of ten bundled drawables chosen by
 * exact code, from LibCK by the first two letters of any other non-empty code, or from a
 * placeholder for an empty code. The deletion itself happens elsewhere: a "Yes" answer hands the
 * row position and the fromDialog flag to the SelectedItemListener.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.gistech.libs.countrieskit.LibCK;

import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.R;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.RatesModel;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.SelectedItemListener;

import java.util.List;

public class RatesAdapter1 extends RecyclerView.Adapter<RatesAdapter1.MyViewHolder> {
    /**
     * Backing rows for the adapter. getItemCount and onBindViewHolder both read this list, and
     * updateHistory swaps it for a new one.
     */
    private List<RatesModel> ratesList;
    /**
     * Set from the parent view on every onCreateViewHolder call rather than in the constructor, so
     * it stays null until the first holder is created.
     */
    Context context;
    SelectedItemListener listener;
    /**
     * Passed back unchanged with every delete request, so the listener can tell which list asked.
     */
    boolean fromDialog;

    /**
     * Looks up the five child views of one rates_item1 row once, in its constructor, so binding
     * can reuse them without searching again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView rateFrom, rateTo;
        public ImageView flagFrom, flagTo;
        public LinearLayout llItemView;

        public MyViewHolder(View view) {
            super(view);
            rateFrom = view.findViewById(R.id.fromTextview);
            rateTo = view.findViewById(R.id.toTextview);
            flagFrom = view.findViewById(R.id.fromImage);
            flagTo = view.findViewById(R.id.toImageView);
            llItemView = view.findViewById(R.id.ll_item_view);
        }
    }

    public RatesAdapter1(List<RatesModel> ratesList, SelectedItemListener listener, boolean fromDialog) {
        this.ratesList = ratesList;
        this.listener = listener;
        this.fromDialog = fromDialog;
    }

    @Override
    public RatesAdapter1.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rates_item1, parent, false);
        context = parent.getContext();
        return new RatesAdapter1.MyViewHolder(itemView);
    }

    /**
     * Sets both texts, then resolves each flag separately, then attaches the long-press handler.
     * The position that handler reports is the one passed in at bind time.
     */
    public void onBindViewHolder(final RatesAdapter1.MyViewHolder holder, final int position) {
        RatesModel ratesModel = ratesList.get(position);
        holder.rateFrom.setText(ratesModel.getRateFrom());
        holder.rateTo.setText(ratesModel.getRateTo());


        // Codes are matched exactly and case-sensitively before any fallback. The flag code must
        // not be null, because equals is called on it directly.
        String flagFrom = ratesList.get(position).getFlagFrom();
        if (flagFrom.equals("BIT")) {
            holder.flagFrom.setImageDrawable(context.getResources().getDrawable(R.drawable.bitcoin));
        } else if (flagFrom.equals("CLF")) {
            holder.flagFrom.setImageDrawable(context.getResources().getDrawable(R.drawable.clf));
        } else if (flagFrom.equals("EUR")) {
            holder.flagFrom.setImageDrawable(context.getResources().getDrawable(R.drawable.eur));
        } else if (flagFrom.equals("XAG")) {
            holder.flagFrom.setImageDrawable(context.getResources().getDrawable(R.drawable.xag));
        } else if (flagFrom.equals("XDR")) {
            holder.flagFrom.setImageDrawable(context.getResources().getDrawable(R.drawable.xdr));
        } else if (flagFrom.equals("XOF")) {
            holder.flagFrom.setImageDrawable(context.getResources().getDrawable(R.drawable.xof));
        } else if (flagFrom.equals("XPD")) {
            holder.flagFrom.setImageDrawable(context.getResources().getDrawable(R.drawable.xpd));
        } else if (flagFrom.equals("XPF")) {
            holder.flagFrom.setImageDrawable(context.getResources().getDrawable(R.drawable.xpf));
        } else if (flagFrom.equals("XPT")) {
            holder.flagFrom.setImageDrawable(context.getResources().getDrawable(R.drawable.xpt));
        } else if (flagFrom.equals("SHP")) {
            holder.flagFrom.setImageDrawable(context.getResources().getDrawable(R.drawable.shp));
        } else if (!flagFrom.equals("")) {
            String countryCode = flagFrom.substring(0, 2).toLowerCase();
            holder.flagFrom.setImageDrawable(LibCK.getFlagDrawable(context, countryCode));
        } else {
            holder.flagFrom.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_na));
        }


        // Applies the same selection as the from side, this time to the to flag.
        String flagTo = ratesList.get(position).getFlagTo();
        if (flagTo.equals("BIT")) {
            holder.flagTo.setImageDrawable(context.getResources().getDrawable(R.drawable.bitcoin));
        } else if (flagTo.equals("CLF")) {
            holder.flagTo.setImageDrawable(context.getResources().getDrawable(R.drawable.clf));
        } else if (flagTo.equals("EUR")) {
            holder.flagTo.setImageDrawable(context.getResources().getDrawable(R.drawable.eur));
        } else if (flagTo.equals("XAG")) {
            holder.flagTo.setImageDrawable(context.getResources().getDrawable(R.drawable.xag));
        } else if (flagTo.equals("XDR")) {
            holder.flagTo.setImageDrawable(context.getResources().getDrawable(R.drawable.xdr));
        } else if (flagTo.equals("XOF")) {
            holder.flagTo.setImageDrawable(context.getResources().getDrawable(R.drawable.xof));
        } else if (flagTo.equals("XPD")) {
            holder.flagTo.setImageDrawable(context.getResources().getDrawable(R.drawable.xpd));
        } else if (flagTo.equals("XPF")) {
            holder.flagTo.setImageDrawable(context.getResources().getDrawable(R.drawable.xpf));
        } else if (flagTo.equals("XPT")) {
            holder.flagTo.setImageDrawable(context.getResources().getDrawable(R.drawable.xpt));
        } else if (flagTo.equals("SHP")) {
            holder.flagTo.setImageDrawable(context.getResources().getDrawable(R.drawable.shp));
        } else if (!flagTo.equals("")) {
            String countryCode = flagTo.substring(0, 2).toLowerCase();
            holder.flagTo.setImageDrawable(LibCK.getFlagDrawable(context, countryCode));
        } else {
            holder.flagTo.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_na));
        }

        // A long press on the row asks for confirmation before any delete request is sent.
        holder.llItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                new AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Alert")
                        .setMessage("Are you sure you want to delete the item?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // With no listener set, a "Yes" answer does nothing. "No" has no
                                // handler, so it only closes the dialog.
                                if (listener != null) {
                                    listener.selectedItem(position, fromDialog);
                                }
                            }

                        })
                        .setNegativeButton("No", null)
                        .show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return ratesList.size();
    }


    /**
     * Replaces the list with items and redraws every row. clear runs on the list held before the
     * swap, which is the same object given earlier, so that earlier list is emptied too.
     */
    public void updateHistory(List<RatesModel> items) {
        ratesList.clear();
        ratesList = items;
        notifyDataSetChanged();
    }

}
