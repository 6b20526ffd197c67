/*
 * Shows the buy-lamp catalogue as rows of lamps. Each row is one RecyclerView item made from a
 * horizontal LinearLayout, and its cells share the width equally. A tapped lamp is handed to
 * whatever callback LampCatalogLoader holds at that moment, so the adapter needs no reference to
 * the screen that opens it.
 */
package com.talvavan.mingdeng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvavan.mingdeng.model.LampModel;

import java.util.List;

import app.lamp.LampModelCallback;
import lampdata.LampCatalogLoader;

/** Rows of lamps on the buy-lamp tab; a click opens the lamp through the loader's click callback. */
public class BuyLampAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<List<LampModel>> rows;

    public BuyLampAdapter(Context context, List<List<LampModel>> rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        // Recycled rows still hold the previous position's cells, so they are cleared before this
        // row's lamps are added.
        row.removeAllViews();
        for (final LampModel lamp : rows.get(position)) {
            TextView cell = new TextView(context);
            cell.setText(lamp.getName());
            cell.setPadding(16, 24, 16, 24);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LampModelCallback callback = LampCatalogLoader.getLampCallback();
                    // The callback is fetched at tap time, so one registered after binding still
                    // gets taps. The tap is dropped when no callback is set or when isClicked()
                    // reports true, so repeated taps do not open the lamp twice.
                    if (callback != null && !callback.isClicked()) callback.onLamp(lamp);
                }
            });
            // Width 0 with weight 1 gives every cell an equal share; for example, three lamps each
            // take a third of the row.
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return rows == null ? 0 : rows.size();
    }
}
