/*
 * Lists lamp groups on the buy-lamp tab as vertical RecyclerView items. Each bound item is rebuilt
 * as the group's title followed by one text per pack. Tapping a pack passes that GroupLampModel to
 * the group callback held by LampCatalogLoader, the same static hand-off BuyLampAdapter uses for
 * single lamps.
 */
package com.talvavan.mingdeng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvavan.mingdeng.model.GroupLampList;
import com.talvavan.mingdeng.model.GroupLampModel;

import java.util.List;

import app.lamp.LampModelCallback;
import lampdata.LampCatalogLoader;

/** Lamp groups on the buy-lamp tab: the group title over its packs; a click opens the pack. */
public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<GroupLampList> groups;

    public GroupAdapter(Context context, List<GroupLampList> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.VERTICAL);
        group.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(group) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout group = (LinearLayout) holder.itemView;
        // Recycled items keep their old title and packs, so everything is removed and rebuilt for
        // this position.
        group.removeAllViews();
        TextView title = new TextView(context);
        title.setText(groups.get(position).getTitle());
        group.addView(title);
        // A group with a null pack list still shows its title; only the pack rows are skipped.
        if (groups.get(position).getList() == null) return;
        for (final GroupLampModel pack : groups.get(position).getList()) {
            TextView item = new TextView(context);
            item.setText(pack.getName());
            item.setPadding(16, 16, 16, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LampModelCallback callback = LampCatalogLoader.getGroupCallback();
                    // Nothing happens without a registered group callback or when it reports
                    // isClicked() true; reading the callback at tap time lets one set after
                    // binding still receive taps.
                    if (callback != null && !callback.isClicked()) callback.onGroupLamp(pack);
                }
            });
            group.addView(item);
        }
    }

    @Override
    public int getItemCount() {
        // A null group list shows nothing instead of failing.
        return groups == null ? 0 : groups.size();
    }
}
