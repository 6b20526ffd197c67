/*
 * Lists the user's lit lamps. Each MyLampModel is joined to the catalogue by lamp id to get a
 * readable name, then shown with a list name matched by position and its end time. setData and
 * setListNames only replace the lists and do not notify the RecyclerView, so the caller has to
 * refresh it after changing them.
 */
package com.talvavan.mingdeng.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvavan.mingdeng.model.LampModel;
import com.talvavan.mingdeng.model.MyLampModel;

import java.util.ArrayList;
import java.util.List;

/** The user's lit lamps: lamp name (from the catalogue), list name when known, and end time. */
public class MyLampAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<MyLampModel> myLamps;
    private List<LampModel> lamps;
    /**
     * Starts empty so rows can bind before any names arrive; entries are read by row position, so
     * entry i has to belong to myLamps entry i.
     */
    private List<String> listNames = new ArrayList<>();

    public MyLampAdapter(Context context, List<MyLampModel> myLamps, List<LampModel> lamps) {
        this.context = context;
        setData(myLamps, lamps);
    }

    public void setData(List<MyLampModel> myLamps, List<LampModel> lamps) {
        this.myLamps = myLamps;
        this.lamps = lamps;
    }

    public void setListNames(List<String> names) {
        this.listNames = names;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setPadding(16, 24, 16, 24);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyLampModel mine = myLamps.get(position);
        // The raw lamp id is the fallback text when the catalogue has no lamp with that id.
        String name = mine.getLamp_id();
        // The whole catalogue is scanned and the last match wins. lamps is read without a null
        // check, so it must be set before any row binds.
        for (LampModel lamp : lamps) {
            if (lamp.getLamp_id() != null && lamp.getLamp_id().equals(mine.getLamp_id())) name = lamp.getName();
        }
        // Positions past the end of the names list get an empty list name, and the " · " separator
        // is added only for a non-empty one. So a row reads "name · list  end" or "name  end".
        String listName = position < listNames.size() ? listNames.get(position) : "";
        ((TextView) holder.itemView).setText(name + (listName.isEmpty() ? "" : " · " + listName) + "  " + mine.getEnd_time());
    }

    @Override
    public int getItemCount() {
        return myLamps == null ? 0 : myLamps.size();
    }
}
