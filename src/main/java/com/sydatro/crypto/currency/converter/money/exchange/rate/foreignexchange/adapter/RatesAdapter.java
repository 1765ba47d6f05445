/*
 * Shows a list of RatesModel entries, each row pairing a from text and a to text with a flag image
 * for each side. Both images follow the same code-to-drawable rules: ten codes have bundled
 * drawables, an empty code gets a placeholder, and any other code is looked up in LibCK by its
 * first two letters. A long press opens an AlertDialog for confirmation, and only Yes passes the
 * row's position to the SelectedItemListener. updateHistory empties the current list, replaces it
 * and rebinds every row.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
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

public class RatesAdapter extends RecyclerView.Adapter<RatesAdapter.MyViewHolder> {
    /**
     * Captured in onCreateViewHolder and used both for drawable lookups and as the dialog's
     * context.
     */
    Context context;
    private List<RatesModel> ratesList;
    SelectedItemListener listener;
    /**
     * Passed back unchanged to the listener on each confirmed deletion; not otherwise read here.
     */
    boolean fromDialog;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView rateFrom, rateTo;
        public ImageView flagFrom,flagTo;
        public LinearLayout llItemView;

        /**
         * Views are found once per inflated row so binding only sets texts and images.
         */
        public MyViewHolder(View view) {
            super(view);
            rateFrom = view.findViewById(R.id.fromTextview);
            rateTo = view.findViewById(R.id.toTextview);
            flagFrom = view.findViewById(R.id.fromImage);
            flagTo = view.findViewById(R.id.toImageView);
            llItemView = view.findViewById(R.id.ll_item_view);
        }
    }

    public RatesAdapter(List<RatesModel> ratesList, SelectedItemListener listener, boolean fromDialog) {
        this.ratesList = ratesList;
        this.listener = listener;
        this.fromDialog = fromDialog;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rates_item, parent, false);
        this.context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final RatesModel ratesModel = this.ratesList.get(position);
        // The model's strings are shown as they are; no number formatting happens here.
        holder.rateFrom.setText(ratesModel.getRateFrom());
        holder.rateTo.setText(ratesModel.getRateTo());

        //ImageViews
        final String flagCode = this.ratesList.get(position).getFlagFrom();
        if (flagCode.equals("BIT")) {
            holder.flagFrom.setImageDrawable(context.getResources().getDrawable(R.drawable.bitcoin));
        } else if (flagCode.equals("CLF")) {
            holder.flagFrom.setImageDrawable(context.getResources().getDrawable(R.drawable.clf));
        } else if (flagCode.equals("EUR")) {
            holder.flagFrom.setImageDrawable(context.getResources().getDrawable(R.drawable.eur));
        } else if (flagCode.equals("XAG")) {
            holder.flagFrom.setImageDrawable(context.getResources().getDrawable(R.drawable.xag));
        } else if (flagCode.equals("XDR")) {
            holder.flagFrom.setImageDrawable(context.getResources().getDrawable(R.drawable.xdr));
        } else if (flagCode.equals("XOF")) {
            holder.flagFrom.setImageDrawable(context.getResources().getDrawable(R.drawable.xof));
        } else if (flagCode.equals("XPD")) {
            holder.flagFrom.setImageDrawable(context.getResources().getDrawable(R.drawable.xpd));
        } else if (flagCode.equals("XPF")) {
            holder.flagFrom.setImageDrawable(context.getResources().getDrawable(R.drawable.xpf));
        } else if (flagCode.equals("XPT")) {
            holder.flagFrom.setImageDrawable(context.getResources().getDrawable(R.drawable.xpt));
        } else if (flagCode.equals("SHP")) {
            holder.flagFrom.setImageDrawable(context.getResources().getDrawable(R.drawable.shp));
        } else if (!flagCode.equals("")) {
            String flag = flagCode.substring(0, 2).toLowerCase();
            Drawable flagDrawable = LibCK.getFlagDrawable(context, flag);
            holder.flagFrom.setImageDrawable(flagDrawable);
        } else {
            holder.flagFrom.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_na));
        }

        // To side, with the same rules applied to the to-flag code, so both images can come from
        // different sources in one row.
        final String flagCode1 = this.ratesList.get(position).getFlagTo();
        if (flagCode1.equals("BIT")) {
            holder.flagTo.setImageDrawable(context.getResources().getDrawable(R.drawable.bitcoin));
        } else if (flagCode1.equals("CLF")) {
            holder.flagTo.setImageDrawable(context.getResources().getDrawable(R.drawable.clf));
        } else if (flagCode1.equals("EUR")) {
            holder.flagTo.setImageDrawable(context.getResources().getDrawable(R.drawable.eur));
        } else if (flagCode1.equals("XAG")) {
            holder.flagTo.setImageDrawable(context.getResources().getDrawable(R.drawable.xag));
        } else if (flagCode1.equals("XDR")) {
            holder.flagTo.setImageDrawable(context.getResources().getDrawable(R.drawable.xdr));
        } else if (flagCode1.equals("XOF")) {
            holder.flagTo.setImageDrawable(context.getResources().getDrawable(R.drawable.xof));
        } else if (flagCode1.equals("XPD")) {
            holder.flagTo.setImageDrawable(context.getResources().getDrawable(R.drawable.xpd));
        } else if (flagCode1.equals("XPF")) {
            holder.flagTo.setImageDrawable(context.getResources().getDrawable(R.drawable.xpf));
        } else if (flagCode1.equals("XPT")) {
            holder.flagTo.setImageDrawable(context.getResources().getDrawable(R.drawable.xpt));
        } else if (flagCode1.equals("SHP")) {
            holder.flagTo.setImageDrawable(context.getResources().getDrawable(R.drawable.shp));
        } else if (!flagCode1.equals("")) {
            String flagTo = flagCode1.substring(0, 2).toLowerCase();
            Drawable flagDrawable1 = LibCK.getFlagDrawable(context, flagTo);
            holder.flagTo.setImageDrawable(flagDrawable1);
        } else {
            holder.flagTo.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_na));
        }


        // Only a long press is handled; plain taps on the row do nothing. The position captured
        // here is the one from the last bind.
        holder.llItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Alert")
                        .setMessage("Are you sure you want to delete the item?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            // Only Yes reaches the listener. No has a null listener, so its button
                            // just closes the dialog.
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.selectedItem(position, fromDialog);
                                }
                            }
                        }).setNegativeButton("No", null).show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per entry with no cap; an empty list shows nothing.
        return this.ratesList.size();
    }

    public void updateHistory(List<RatesModel> ratesList1) {
        // The old list is emptied before the reference is replaced, so any other holder of that
        // list sees it empty.
        ratesList.clear();
        ratesList = ratesList1;
        // No item-level changes are reported, so every visible row is rebound.
        notifyDataSetChanged();
    }
}
