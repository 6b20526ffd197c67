/*
 * Shows a list of KaiYunJianYi suggestions. Each row has an image loaded from its image URL, a
 * title, and content rendered from HTML, and a tap hands that row's URL to an optional listener.
 * The constructor's list is used by reference, so changes to it show only after the caller
 * notifies the adapter.
 */
package app.lorneto.ui;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.bean.KaiYunJianYi;

import java.util.List;

import imageloader.ImageLoader;

public class FortuneSuggestionAdapter extends RecyclerView.Adapter{

    private Activity activity;
    private List<KaiYunJianYi> suggestions;

    public interface OnSuggestionClickListener {
        void onSuggestionClick(String url);
    }

    public FortuneSuggestionAdapter(Activity activity, List<KaiYunJianYi> suggestions) {
        this.activity = activity;
        // The list is kept by reference and must not be null, since getItemCount calls size on it.
        this.suggestions = suggestions;
    }

    private OnSuggestionClickListener listener;

    public void setListener(OnSuggestionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fslp_fenshuijianyi_item_layout, parent, false);
        return new SuggestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Declared final so the click listener below can capture this row's suggestion.
        final KaiYunJianYi suggestion = suggestions.get(position);
        SuggestionViewHolder viewHolder = (SuggestionViewHolder) holder;

        ImageLoader.getInstance().loadImage(activity, suggestion.getImgUrl(), viewHolder.imageView, 0);

        viewHolder.titleView.setText(suggestion.getTitle());
        // Only the first entry of getDec is shown, cast to String and rendered from HTML, so each
        // suggestion needs at least one entry there.
        viewHolder.contentView.setText(Html.fromHtml((String) suggestion.getDec().get(0)));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still takes effect;
                // with none set, a tap does nothing.
                if(listener != null) {
                    listener.onSuggestionClick(suggestion.getUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }


    public static class SuggestionViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView titleView;
        TextView contentView;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.fslp_fengshuijiainyi_img);
            titleView = itemView.findViewById(R.id.fslp_fengshuijianyi_item_title);
            contentView = itemView.findViewById(R.id.fslp_fengshuijianyi_item_content);
        }
    }
}
