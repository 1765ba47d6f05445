/*
 * Binds a list of FavoritesModel entries into dialog_item rows that show each entry's code, title
 * and flag code plus a flag image, and reports a tapped row's position to a SelectedItemListener.
 * The Context used for drawable lookups is captured in onCreateViewHolder, so binding relies on
 * RecyclerView creating a holder before it binds one. The backing list is held by reference until
 * updateFavorites swaps it and asks for a full redraw.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.gistech.libs.countrieskit.LibCK;

import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.R;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.FavoritesModel;
import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.model.SelectedItemListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DialogAdapter extends RecyclerView.Adapter<DialogAdapter.MyViewHolder> {
    /**
     * Set from the parent on each onCreateViewHolder call and read by onBindViewHolder for
     * resources and flag lookups.
     */
    Context context;
    private List<FavoritesModel> favtList;
    SelectedItemListener listener;
    /**
     * Passed back unchanged with every click callback and not read anywhere else in this adapter.
     */
    boolean fromDialog;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCurrencyTitle, tvCurrencyCode, tvFlagCode;
        CircleImageView ivFlag;
        public RelativeLayout llItemView;

        /**
         * Each view is looked up once per inflated row, so a rebind only changes content.
         */
        public MyViewHolder(View view) {
            super(view);
            tvCurrencyTitle = view.findViewById(R.id.currency_title);
            tvCurrencyCode = view.findViewById(R.id.currency_code);
            tvFlagCode = view.findViewById(R.id.currency);
            llItemView = view.findViewById(R.id.ll_item_view);
            ivFlag = view.findViewById(R.id.ivFlag);
        }
    }


    public DialogAdapter(List<FavoritesModel> favtList, SelectedItemListener listener, boolean fromDialog) {
        this.favtList = favtList;
        this.listener = listener;
        this.fromDialog = fromDialog;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent supplies
        // only layout parameters.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_item, parent, false);
        this.context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final FavoritesModel favorite = favtList.get(position);
        holder.tvCurrencyCode.setText(favorite.getCurrencyCode());
        holder.tvCurrencyTitle.setText(favorite.getCurrencyTitle());
        holder.tvFlagCode.setText(favorite.getCurrencyFlag());

        // Ten codes map to bundled drawables and an empty code gets ic_na. Any other code is cut
        // to its first two letters and lowercased for LibCK, so "USD" becomes "us". Such codes
        // need at least two characters for the substring.
        final String flagCode = favtList.get(position).getCurrencyFlag();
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
        }else  if (!flagCode.equals("")) {
            String flag = flagCode.substring(0, 2).toLowerCase();
            Drawable flagDrawable = LibCK.getFlagDrawable(context, flag);
            holder.ivFlag.setImageDrawable(flagDrawable);
        } else {
            holder.ivFlag.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_na));
        }

        // The listener keeps the position from bind time and reports it with fromDialog. With a
        // null listener, taps do nothing.
        holder.llItemView.setOnClickListener(new View.OnClickListener() {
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
        // One row per list entry with no cap, so an empty list shows no rows.
        return favtList.size();
    }

    /**
     * The current list is emptied before the reference is swapped, so a caller still holding it
     * sees it empty. Passing that same instance back keeps it as it is.
     */
    public void updateFavorites(List<FavoritesModel> favList) {
        if (favtList != favList) favtList.clear();
        favtList = favList;
        // No per-item changes are reported, so RecyclerView rebinds every visible row.
        notifyDataSetChanged();
    }
}
