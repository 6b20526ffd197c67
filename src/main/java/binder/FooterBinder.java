/*
 * Supplies the list's last row as an empty View with no content to bind.
 */
package binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;

import footer.FooterItem;
import recycler.ItemHolder;

/** The footer row of a list: blank room under the last row, one screen tall, so every section can scroll to the top. */
public class FooterBinder extends ItemViewBinder<FooterItem, ItemHolder> {
    private final Context context;

    public FooterBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View space = new View(context);
        // The spacer's height is the parent's height at the moment the holder is created, which
        // leaves one screen of blank space below the last real row.
        space.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight()));
        return new ItemHolder(space);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, FooterItem item) {
    }
}
