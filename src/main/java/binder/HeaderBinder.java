/*
 * Builds the chooser's header row in code as a bare TextView. On bind it fills the row from two
 * string resources, formatting the matter text into the title pattern.
 */
package binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drakeet.multitype.ItemViewBinder;
import com.velviria.huangli.R;

import recycler.ItemHolder;

/** The header row of the zeri type chooser: the line that asks for the matter to pick a date for. */
public class HeaderBinder extends ItemViewBinder<HeaderBinder.HeaderItem, ItemHolder> {
    private final Context context;

    public HeaderBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView title = new TextView(context);
        // These padding values are raw pixels and are not scaled by screen density.
        title.setPadding(32, 32, 32, 16);
        return new ItemHolder(title);
    }

    /**
     * Every bind writes the same text, since HeaderItem carries no data. The title string is a
     * format pattern, and the matter string is its argument.
     */
    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, HeaderItem item) {
        ((TextView) holder.itemView).setText(context.getString(R.string.alc_almanac_zeri_text_type_title, context.getString(R.string.alc_almanac_zeri_header_matter_r2b)));
    }

    /** The item of the header row. */
    public static class HeaderItem {
    }
}
