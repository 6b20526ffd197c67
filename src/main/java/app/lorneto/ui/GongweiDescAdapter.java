/*
 * Fills a RecyclerView with GongweiDesc entries, each row showing titles, subtitles, yi and ji
 * text, two HTML-formatted fields and an image with its captions. setDescs swaps the whole list
 * and redraws every row, and getItemCount treats a null list as empty. onCreateViewHolder records
 * the parent's Context, which onBindViewHolder later needs for the image loader. Binding therefore
 * relies on a holder having been created first, as RecyclerView does before any bind.
 */
package app.lorneto.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.module.bean.GongweiDesc;

import java.util.List;

import imageloader.ImageLoader;

public class GongweiDescAdapter extends RecyclerView.Adapter<GongweiDescAdapter.GongweiViewHolder> {
    /**
     * May be null until setDescs supplies a list; getItemCount then reports 0 rows, so
     * onBindViewHolder never reads it in that state.
     */
    private List<GongweiDesc> descs;
    /**
     * Taken from the parent in onCreateViewHolder and cast to Activity when images are loaded.
     */
    private Context context;

    public void setDescs(List<GongweiDesc> descs) {
        this.descs = descs;
        // Full refresh, because the adapter does not compare the new list with the old one.
        notifyDataSetChanged();
    }

    public GongweiDescAdapter(List<GongweiDesc> descs) {
        this.descs = descs;
    }

    @Override
    public void onBindViewHolder(GongweiViewHolder holder, int position) {
        GongweiDesc desc = descs.get(position);
        holder.getTitleView().setText(desc.getTitle());
        holder.getTitleContentView().setText(desc.getTitleContent());
        holder.getSubtitleView().setText(desc.getSubTitle());
        holder.getSubtitleContentView().setText(desc.getSubContent());
        holder.getYiView().setText(desc.getYi());
        holder.getJiView().setText(desc.getJi());
        // jixiong and fangwei are parsed as HTML so their markup becomes styled text; the other
        // fields are set as plain strings.
        holder.getYunView().setText(Html.fromHtml(desc.getJixiong()));
        holder.getFxView().setText(Html.fromHtml(desc.getFangwei()));
        holder.getHeaderTitleView().setText(desc.getImgTitle());
        holder.getImgSubtitleView().setText(desc.getImgSubtitle());
        // Loads the entry's image URL into the row's ImageView, with fslp_loadimage_error as the
        // fallback drawable. The cast needs the context stored in onCreateViewHolder to be an
        // Activity.
        ImageLoader.getInstance().display((Activity) context, desc.getImgUrl(), holder.getImageView(), R.drawable.fslp_loadimage_error);
    }

    @Override
    public GongweiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored here rather than in a constructor, because the constructor receives only the
        // list.
        context = parent.getContext();
        return new GongweiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gongwei_xiangjie, parent, false));
    }

    @Override
    public int getItemCount() {
        if (descs != null) {
            return descs.size();
        }
        return 0;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter. All views are
     * looked up once here, and binding reuses them without repeated findViewById calls.
     */
    public class GongweiViewHolder extends RecyclerView.ViewHolder {
        private TextView fxView;
        private ConstraintLayout infoLayout;
        private ImageView imageView;
        private TextView headerTitleView;
        private TextView imgSubtitleView;
        private TextView jiView;
        private TextView subtitleContentView;
        private TextView subtitleView;
        private TextView titleContentView;
        private TextView titleView;
        private TextView yiView;
        private TextView yunView;

        public GongweiViewHolder(View itemView) {
            super(itemView);

            this.titleView = (TextView) itemView.findViewById(R.id.gognwei_title);
            this.titleContentView = (TextView) itemView.findViewById(R.id.gongwei_title_content);
            this.subtitleView = (TextView) itemView.findViewById(R.id.gongwei_subtitle);
            this.subtitleContentView = (TextView) itemView.findViewById(R.id.gongwei_subtitle_content);
            this.yunView = (TextView) itemView.findViewById(R.id.gongwei_gongwei_yun);
            this.fxView = (TextView) itemView.findViewById(R.id.gongwei_fx);
            this.yiView = (TextView) itemView.findViewById(R.id.gongwei_yi);
            this.jiView = (TextView) itemView.findViewById(R.id.gongwei_ji);
            this.infoLayout = (ConstraintLayout) itemView.findViewById(R.id.gongwei_info);
            this.imageView = (ImageView) itemView.findViewById(R.id.gongwei_img);
            this.headerTitleView = (TextView) itemView.findViewById(R.id.gongwei_title);
            this.imgSubtitleView = (TextView) itemView.findViewById(R.id.gongwei_imgsubtitle);
        }

        TextView getFxView() {
            return fxView;
        }

        TextView getImgSubtitleView() {
            return imgSubtitleView;
        }

        TextView getHeaderTitleView() {
            return headerTitleView;
        }

        ImageView getImageView() {
            return imageView;
        }

        TextView getJiView() {
            return jiView;
        }

        TextView getSubtitleView() {
            return subtitleView;
        }

        TextView getSubtitleContentView() {
            return subtitleContentView;
        }

        TextView getTitleView() {
            return titleView;
        }

        TextView getTitleContentView() {
            return titleContentView;
        }

        TextView getYiView() {
            return yiView;
        }

        TextView getYunView() {
            return yunView;
        }
    }
}
