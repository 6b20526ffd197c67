/*
 * Binds one ZeriTabInfo section: the title goes into the section layout, and the section's types
 * go into a nested RecyclerView laid out as a four-column grid. The nested adapter reads
 * item.types directly, so its rows match that list as it stands at bind time. A click on a type
 * goes to the listener given to the constructor.
 */
package binder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.huangli.R;
import com.velviria.huangli.bean.ZeriTabInfo;
import com.velviria.huangli.bean.ZeriType;

import listener.OnItemClickListener;
import recycler.ItemBinder;
import recycler.ItemHolder;

/**
 * One section of the zeri type chooser: its title and its types, four to a line. A click on a type
 * reports position 0, the clicked view and the ZeriType.
 */
public class TabBinder extends ItemBinder<ZeriTabInfo> {
    private final OnItemClickListener listener;

    public TabBinder(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.almanac_zeri_main_tab;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, ZeriTabInfo item) {
        TextView title = holder.getView(R.id.almanac_zeri_tab_item_title);
        title.setText(item.title);
        RecyclerView types = holder.getView(R.id.almanac_zeri_tab_item_recycler);
        // A fresh layout manager and adapter replace any left over from the section a reused
        // holder showed before.
        types.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 4));
        types.setAdapter(new RecyclerView.Adapter<ItemHolder>() {
            @NonNull
            @Override
            public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView text = new TextView(parent.getContext());
                text.setPadding(16, 24, 16, 24);
                return new ItemHolder(text);
            }

            @Override
            public void onBindViewHolder(@NonNull ItemHolder typeHolder, int position) {
                // The text is the type's shownName when that is set, otherwise its name; for
                // example, a null shownName and the name X show X.
                ZeriType type = item.types.get(position);
                ((TextView) typeHolder.itemView).setText(type.shownName == null ? type.name : type.shownName);
                // The position passed here is always 0, so the listener tells types apart by the
                // ZeriType, not by position.
                typeHolder.itemView.setOnClickListener(v -> listener.onItemClick(0, v, type));
            }

            @Override
            public int getItemCount() {
                return item.types.size();
            }
        });
    }
}
