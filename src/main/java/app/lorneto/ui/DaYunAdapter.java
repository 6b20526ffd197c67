/*
 * Shows a list of DaYun entries in a RecyclerView, one row per entry with its start year, its age
 * followed by 岁, and its tgdz text. onCreateViewHolder inflates the item layout into a
 * DaYunViewHolder, which keeps the row's views and the background the layout started with.
 * onBindViewHolder fills those views and highlights rows whose liuNianIndex is not -1.
 */
package app.lorneto.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.bean.DaYun;

import java.util.List;

public class DaYunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Held as given and read on every bind; it must not be null, since getItemCount calls size on
     * it.
     */
    private List<DaYun> dayunList;

    public DaYunAdapter(Activity activity, List<DaYun> dayunList) {
        this.activity = activity;
        this.dayunList = dayunList;
    }

    @Override
    public int getItemCount() {
        return dayunList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only DaYunViewHolder instances.
        DaYunViewHolder daYunViewHolder = (DaYunViewHolder) holder;
        DaYun dayun = dayunList.get(position);
        // Concatenating with an empty string turns the number into text, so setText takes the
        // CharSequence overload rather than the int resource-id one.
        daYunViewHolder.getYearView().setText(dayun.getStartYear() + "");
        daYunViewHolder.getAgeView().setText(dayun.getAge() + "岁");
        // -1 marks an entry with no liuNian index; any other value, e.g. 0, paints the highlight
        // color. For -1 the saved original background goes back, so a recycled row that was
        // highlighted earlier does not keep the color.
        if (dayun.getLiuNianIndex() != -1) {
            daYunViewHolder.getGanzhiBgLayout().setBackgroundColor(activity.getResources().getColor(R.color.fslp_table_dayun_item_click_color));
        } else {
            daYunViewHolder.getGanzhiBgLayout().setBackgroundDrawable(daYunViewHolder.defaultGanzhiBg);
        }
        daYunViewHolder.getGanzhiView().setText(dayun.getTgdz());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fslp_qidayun_item_layout, parent, false);
        return new DaYunViewHolder(itemView);
    }

    public static class DaYunViewHolder extends RecyclerView.ViewHolder {
        private TextView yearView;
        private TextView ageView;
        private LinearLayout ganzhiBgLayout;
        private TextView ganzhiView;
        private Drawable defaultGanzhiBg;

        public DaYunViewHolder(View itemView) {
            super(itemView);
            yearView = (TextView) itemView.findViewById(R.id.fslp_qidanyun_year_tv);
            ageView = (TextView) itemView.findViewById(R.id.fslp_qidanyun_age_tv);
            ganzhiBgLayout = (LinearLayout) itemView.findViewById(R.id.fslp_qidayun_ganzhi_bg_layout);
            // Captured before any bind changes the background, so onBindViewHolder can restore the
            // layout's own drawable.
            defaultGanzhiBg = ganzhiBgLayout.getBackground();
            ganzhiView = (TextView) itemView.findViewById(R.id.fslp_qidayun_ganzhi_tv);
        }

        TextView getAgeView() {
            return ageView;
        }

        TextView getGanzhiView() {
            return ganzhiView;
        }

        LinearLayout getGanzhiBgLayout() {
            return ganzhiBgLayout;
        }

        TextView getYearView() {
            return yearView;
        }
    }
}
