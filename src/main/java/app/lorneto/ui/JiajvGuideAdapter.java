/*
 * Shows the entries of the jiajv_fangxiang string array, each holding a label and a key separated
 * by a comma. Nothing appears until loadItems reads the array and rebinds. Position 1 carries the
 * door marker and label, and position 4 carries the center image; both are fixed by index, not by
 * entry content. Taps reach the listener with the entry's key only after setClickEnabled(true).
 */
package app.lorneto.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;

public class JiajvGuideAdapter extends RecyclerView.Adapter<JiajvGuideAdapter.GuideViewHolder> {
    private Activity activity;
    private String[] items;
    private String title;
    /**
     * False by default, so taps are ignored until setClickEnabled(true) is called.
     */
    private boolean clickEnabled = false;
    private OnGuideClickListener listener;

    public JiajvGuideAdapter(Activity activity) {
        this.activity = activity;
    }

    public void loadItems() {
        // Must run before any rows can appear, because getItemCount returns 0 while items is null.
        items = activity.getResources().getStringArray(R.array.jiajv_fangxiang);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.length;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GuideViewHolder holder, final int position) {
        // Each entry needs a comma: the label comes from parts[0] and a tap reads parts[1], so an
        // entry without one throws when clicked.
        final String[] parts = items[position].split(",");
        holder.getFangweiView().setText(parts[0]);
        if (position == 1) {
            holder.getDoorView().setVisibility(View.VISIBLE);
            holder.getDoorLabelView().setText("（大门）");
        } else {
            // Both door views are reset at every other position because recycled holders might
            // still show the door marker and label.
            holder.getDoorView().setVisibility(View.GONE);
            holder.getDoorLabelView().setText("");
        }

        if (position == 4) {
            holder.getCenterImageView().setVisibility(View.VISIBLE);
        } else {
            holder.getCenterImageView().setVisibility(View.GONE);

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read when the tap happens, so toggling it takes effect without a
                // rebind.
                if (!clickEnabled) {
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(parts[1]);
                }
            }
        });
    }

    @NonNull
    @Override
    public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuideViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_jiajv_guide, parent, false));
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setListener(OnGuideClickListener listener) {
        this.listener = listener;
    }

    public class GuideViewHolder extends RecyclerView.ViewHolder {
        private TextView fangweiView;
        private TextView doorView;
        private TextView doorLabelView;
        private ImageView centerImageView;

        public GuideViewHolder(@NonNull View itemView) {
            super(itemView);
            fangweiView = itemView.findViewById(R.id.jiajvGuideFangwei);
            doorView = itemView.findViewById(R.id.jiajvGuideDoor);
            doorLabelView = itemView.findViewById(R.id.door);
            centerImageView = itemView.findViewById(R.id.jiajvCenterImg);

        }

        public TextView getDoorLabelView() {
            return doorLabelView;
        }

        public ImageView getCenterImageView() {
            return centerImageView;
        }

        public TextView getDoorView() {
            return doorView;
        }

        public TextView getFangweiView() {
            return fangweiView;
        }
    }

    public interface OnGuideClickListener {
        void onItemClick(String position);
    }
}
