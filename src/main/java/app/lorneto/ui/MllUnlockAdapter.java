/*
 * Shows the rows of an MllContentBean for one tab, reading chData when the tab is 0 and twData for
 * any other tab. Each row is either a title header or a content row, depending on its isShowTitle
 * flag. getItemViewType picks the row type, and onCreateViewHolder and onBindViewHolder follow it.
 * Nothing is shown until setContent supplies a bean.
 */
package app.lorneto.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.module.bean.MllContentBean;

public class MllUnlockAdapter extends RecyclerView.Adapter {

    private final int headType = 0;
    private final int contentType = 1;
    /**
     * Fixed at construction; it decides which of the bean's two lists every method reads.
     */
    private int tab;

    private MllContentBean content;

    public MllUnlockAdapter(int tabPosition) {
        this.tab = tabPosition;
    }

    public void setContent(MllContentBean bean) {
        this.content = bean;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null bean, or a null list for this tab, gives zero rows, so getItemViewType and
        // onBindViewHolder run only once the chosen list exists.
        if (content == null) {
            return 0;
        }
        if (tab == 0) {
            return content.chData == null ? 0 : content.chData.size();
        } else {
            return content.twData == null ? 0 : content.twData.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (tab == 0) {
            // true gives the head layout and false the content layout; for example, a list of
            // [title, item, item] yields one head row followed by two content rows.
            if (content.chData.get(position).isShowTitle()) {
                return headType;
            } else {
                return contentType;
            }
        } else {
            if (content.twData.get(position).isShowTitle()) {
                return headType;
            } else {
                return contentType;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, chosen by onCreateViewHolder from the view type, decides which
        // fields of the item are shown: title for a head row, content and subtitle for a content
        // row.
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder h = (HeadViewHolder) holder;
            MllContentBean.DataBean item;
            if (tab == 0) {
                item = content.chData.get(position);
            } else {
                item = content.twData.get(position);
            }
            h.titleView.setText(item.title);
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder ch = (ContentViewHolder) holder;
            MllContentBean.DataBean item;
            if (tab == 0) {
                item = content.chData.get(position);
            } else {
                item = content.twData.get(position);
            }
            ch.contentView.setText(item.content);
            ch.subtitleView.setText(item.subtitle);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == headType) {
            return new HeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mll_unlock_head, parent, false));
        } else {
            return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mll_unlock_content, parent, false));
        }
    }

    private class HeadViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public HeadViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.fslp_unlock_head_text);
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView contentView;
        private TextView subtitleView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.fslp_mll_unlock_content_text);
            subtitleView = itemView.findViewById(R.id.fslp_unlock_head_text);
        }
    }
}
