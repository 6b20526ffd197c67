/*
 * Binds one of two lists into a RecyclerView, with the layout fixed by the constructor's viewType:
 * 1 inflates comma-separated string cells, and any other value inflates cards built from
 * TuijianBean entries. Callers fill the matching list through setStringItems or setBeanItems, and
 * each of these rebinds every row. onBindViewHolder branches on the holder class, not the
 * position, so every row in one adapter uses the same layout. Clicks go to a single
 * OnGongweiClickListener: string cells pass their second field, bean cards pass null, and both
 * pass the bound position.
 */
package app.lorneto.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.module.bean.TuijianBean;

import java.util.List;

public class GongweiAdapter extends RecyclerView.Adapter {
    private List<String> stringItems;
    private List<TuijianBean> beanItems;
    private Context context;
    private OnGongweiClickListener clickListener;
    /**
     * Read by onCreateViewHolder instead of its own viewType argument, so changing it only affects
     * holders created afterwards.
     */
    public int viewType;

    public GongweiAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        // When both lists are set, the string list decides the count, so it must be the one that
        // matches the holder type; with neither set, the list shows nothing.
        if (stringItems != null) {
            return stringItems.size();
        } else if (beanItems != null) {
            return beanItems.size();
        } else {
            return 0;
        }
    }

    public void setStringItems(List<String> stringItems) {
        this.stringItems = stringItems;
        notifyDataSetChanged();
    }

    public void setClickListener(OnGongweiClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setBeanItems(List<TuijianBean> beanItems) {

        this.beanItems = beanItems;
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder viewHolder = (ContentViewHolder) holder;

            // Item format: drawableResId,key,good|bad; an empty item is a blank cell
            if (!stringItems.get(position).equals("")) {

                // A filled cell gets its drawable, a good or bad marker and a background color
                // that sets it apart from blank cells.
                viewHolder.wordView.setBackgroundColor(Color.parseColor("#AABD5C45"));
                // The first field must parse as an int resource id, otherwise
                // NumberFormatException is thrown during binding.
                viewHolder.wordImageView.setImageResource(Integer.parseInt(stringItems.get(position).split(",")[0]));

                viewHolder.goodOrBadImageView.setVisibility(View.VISIBLE);
                // Only the exact text "good" picks gongwei_good; any other third field, such as
                // "bad", shows gongwei_bad. An item with fewer than three fields throws here.
                boolean isGood = stringItems.get(position).split(",")[2].equals("good");
                viewHolder.goodOrBadImageView.setImageResource(isGood ?
                        R.drawable.gongwei_good : R.drawable.gongwei_bad);


            } else {
                // Recycled holders may still carry a previous cell's image, marker and color, so a
                // blank cell clears all three.
                viewHolder.goodOrBadImageView.setVisibility(View.GONE);
                viewHolder.wordImageView.setImageDrawable(null);
                viewHolder.wordView.setBackgroundColor(Color.parseColor("#00000000"));

            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing listener or a blank cell swallows the click; for a filled cell
                    // whose fields are an id, "south" and "good", the listener receives "south"
                    // and the position.
                    if (clickListener == null) {
                        return;
                    }
                    if (!stringItems.get(position).equals("")) {
                        clickListener.onItemClick(stringItems.get(position).split(",")[1], position);

                    }
                }
            });
        } else {
            // Any holder that is not a ContentViewHolder is treated as a TuijianViewHolder bound
            // from beanItems.
            TuijianViewHolder viewHolder = (TuijianViewHolder) holder;
            viewHolder.titleView.setText(beanItems.get(position).getTitle());
            viewHolder.subtitleView.setText(beanItems.get(position).getSubTitle());
            // Uses the context captured in onCreateViewHolder, which runs before a newly created
            // holder is bound.
            Glide.with(context).load(beanItems.get(position).getImg()).into(viewHolder.imageView);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(null, position);
                    }

                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (this.viewType == 1) {
            return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gongwei_content, parent, false));
        } else {
            return new TuijianViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gongwei_tuijian, parent, false));
        }

    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView wordView;
        private ImageView wordImageView;
        private ImageView goodOrBadImageView;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            wordView = itemView.findViewById(R.id.gongwei_word);
            wordImageView = itemView.findViewById(R.id.gongwei_word_img);
            goodOrBadImageView = itemView.findViewById(R.id.gongweiGoodOrBadImg);
        }
    }

    public class TuijianViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView subtitleView;

        public TuijianViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.gongwei_tuijian_img);
            titleView = itemView.findViewById(R.id.gongwei_tuijian_title);
            subtitleView = itemView.findViewById(R.id.gongwei_tuijian_titlecontent);
        }
    }

    public interface OnGongweiClickListener {
        /**
         * direction is the second field of a string cell, or null when a bean card is clicked.
         */
        void onItemClick(String direction, int position);
    }

}
