/*
 * Displays FeiXingBean entries in a RecyclerView using one of three row layouts, chosen by an
 * adapter-wide viewType: 2 for a jiugong cell, 1 for a selectable choice row, 0 for a full row.
 * getItemViewType returns that one value for every position, so onCreateViewHolder picks the
 * holder class from it and onBindViewHolder fills each holder after checking its class. In the
 * choice layout, selectedBackgroundView and selectedTitleView track the highlighted row across
 * binds and clicks. Every row tap reports its position, pay name and bean to the optional
 * OnItemSelectedListener.
 */
package app.lorneto.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.module.bean.FeiXingBean;

import app.lorneto.LorneToHelper;

import java.util.List;

public class WaterWindAdapter extends RecyclerView.Adapter {
    /**
     * Captured in onCreateViewHolder and cast to Activity when a card number name is looked up.
     */
    private Context context;
    private List<FeiXingBean> items;
    /**
     * Optional; every click path checks it for null before calling it.
     */
    private OnItemSelectedListener listener;
    /**
     * Mask and title of the currently highlighted choice row. Both are always set together and are
     * reset to the unselected colors when another row is tapped.
     */
    private TextView selectedBackgroundView;
    private TextView selectedTitleView;
    private int viewType = 0;
    private int layoutFlag;

    public interface OnItemSelectedListener {
        void onItemSelected(int pos, String name, FeiXingBean feiXingBean);
    }

    /**
     * Switching layouts needs a full redraw, so every row is bound again with the new type's
     * holder.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
        notifyDataSetChanged();
    }

    public void setListener(OnItemSelectedListener l) {
        this.listener = l;
    }

    public void setLayoutFlag(int flag) {
        this.layoutFlag = flag;
    }

    public void setItems(List<FeiXingBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The bound position and bean are captured by the click listeners below, so a tap reports
        // the values this row had when it was bound.
        final FeiXingBean bean = this.items.get(position);
        if (holder instanceof JiuGongViewHolder) {
            JiuGongViewHolder viewHolder = (JiuGongViewHolder) holder;
            // month goes to the left view and year to the right. The name comes from LorneToHelper
            // using day, which must be a numeric string, or parseInt throws NumberFormatException.
            viewHolder.getLeftView().setText(bean.getFeiXing().getMonth() + "");
            viewHolder.getRightView().setText(bean.getFeiXing().getYear() + "");
            viewHolder.getNameView().setText(LorneToHelper.newInstance().getCardNumberName(Integer.parseInt(bean.getFeiXing().getDay()), (Activity) this.context));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (WaterWindAdapter.this.listener != null) {
                        WaterWindAdapter.this.listener.onItemSelected(position, bean.getBaZhai().getPayName(), bean);
                    }
                }
            });
        } else if (holder instanceof ChooseViewHolder) {
            final ChooseViewHolder chooseViewHolder = (ChooseViewHolder) holder;
            chooseViewHolder.getNameView().setText(bean.getBaZhai().getPayName());
            // Position 1 is the initial selection: it shows the door marker, gets the selected
            // colors and is remembered as the highlighted row. Every other row is drawn
            // unselected.
            if (position == 1) {
                chooseViewHolder.getDoorView().setVisibility(View.VISIBLE);
                chooseViewHolder.getMaskView().setBackgroundColor(Color.parseColor("#FFFAF4"));
                chooseViewHolder.getNameView().setTextColor(Color.parseColor("#BD5C45"));
                this.selectedBackgroundView = chooseViewHolder.getMaskView();
                this.selectedTitleView = chooseViewHolder.getNameView();
            } else {
                chooseViewHolder.getDoorView().setVisibility(View.GONE);
                chooseViewHolder.getMaskView().setBackgroundColor(Color.parseColor("#CCFAF2E7"));
                chooseViewHolder.getNameView().setTextColor(Color.parseColor("#716553"));
            }
            // Pay names containing 生气, 延年, 伏位 or 天医 get 吉, names containing 宅主卦 get an empty mark,
            // and all others get 凶. The checks run in this order, so a name that matches the first
            // group never reaches the later ones.
            if (bean.getBaZhai().getPayName().contains("生气") || bean.getBaZhai().getPayName().contains("延年") || bean.getBaZhai().getPayName().contains("伏位") || bean.getBaZhai().getPayName().contains("天医")) {
                chooseViewHolder.getJiXiongView().setText("吉");
                chooseViewHolder.getJiXiongView().setTextColor(Color.parseColor("#BD5C45"));
            } else if (bean.getBaZhai().getPayName().contains("宅主卦")) {
                chooseViewHolder.getJiXiongView().setText("");
            } else {
                chooseViewHolder.getJiXiongView().setText("凶");
                chooseViewHolder.getJiXiongView().setTextColor(Color.parseColor("#716553"));
            }
            // Only names containing one of these four terms set a subtitle. There is no else
            // branch, so any other name leaves the subtitle text unchanged.
            if (bean.getBaZhai().getPayName().contains("五鬼")) {
                chooseViewHolder.getSubtitleView().setText("是非位");
            } else if (bean.getBaZhai().getPayName().contains("伏位")) {
                chooseViewHolder.getSubtitleView().setText("稳阵位");
            } else if (bean.getBaZhai().getPayName().contains("六煞")) {
                chooseViewHolder.getSubtitleView().setText("桃花位");
            } else if (bean.getBaZhai().getPayName().contains("天医")) {
                chooseViewHolder.getSubtitleView().setText("财位");
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Move the highlight from the previously selected item to this one
                    if (chooseViewHolder.getMaskView() != WaterWindAdapter.this.selectedBackgroundView) {
                        chooseViewHolder.getMaskView().setBackgroundColor(Color.parseColor("#FFFAF4"));
                        chooseViewHolder.getNameView().setTextColor(Color.parseColor("#BD5C45"));
                        // The previous selection returns to the unselected colors.
                        // selectedBackgroundView is set when position 1 is bound; until then there
                        // is no previous selection to reset.
                        if (WaterWindAdapter.this.selectedBackgroundView != null) {
                            WaterWindAdapter.this.selectedBackgroundView.setBackgroundColor(Color.parseColor("#CCFAF2E7"));
                            WaterWindAdapter.this.selectedTitleView.setTextColor(Color.parseColor("#716553"));
                        }
                        WaterWindAdapter.this.selectedBackgroundView = chooseViewHolder.getMaskView();
                        WaterWindAdapter.this.selectedTitleView = chooseViewHolder.getNameView();
                    }
                    // The listener runs on every tap, including a tap on the row that is already
                    // highlighted.
                    if (WaterWindAdapter.this.listener != null) {
                        WaterWindAdapter.this.listener.onItemSelected(position, bean.getBaZhai().getPayName(), bean);
                    }
                }
            });
        } else if (holder instanceof AllViewHolder) {
            AllViewHolder allViewHolder = (AllViewHolder) holder;
            allViewHolder.getPayNameView().setText(bean.getBaZhai().getPayName());
            // Uses the same day lookup as the jiugong row, so day must parse as an integer here
            // too.
            allViewHolder.getNameView().setText(LorneToHelper.newInstance().getCardNumberName(Integer.parseInt(bean.getFeiXing().getDay()), (Activity) this.context));
            allViewHolder.getLeftView().setText(bean.getFeiXing().getMonth() + "");
            allViewHolder.getRightView().setText(bean.getFeiXing().getYear() + "");
            // The cp name line is hidden when empty, so rows without one take no space;
            // getPaycpName must not return null here.
            if (!bean.getBaZhai().getPaycpName().isEmpty()) {
                allViewHolder.getPayCpNameView().setText(bean.getBaZhai().getPaycpName());
                allViewHolder.getPayCpNameView().setVisibility(View.VISIBLE);
            } else {
                allViewHolder.getPayCpNameView().setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (WaterWindAdapter.this.listener != null) {
                        WaterWindAdapter.this.listener.onItemSelected(position, bean.getBaZhai().getPayName(), bean);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        // Branches on the field rather than the viewType parameter; both hold the same value
        // because getItemViewType returns the field. After setViewType(1), for instance, each new
        // holder is a ChooseViewHolder. Any value other than 0, 1 or 2 gets an AllViewHolder built
        // on the choice layout.
        if (this.viewType == 2) {
            return new JiuGongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rec_waterwind_choose_jiugong, parent, false));
        }
        if (this.viewType == 1) {
            return new ChooseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rec_waterwind_choose, parent, false));
        }
        if (this.viewType == 0) {
            return new AllViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rec_waterwind_choose_all, parent, false));
        }
        return new AllViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rec_waterwind_choose, parent, false));
    }

    /**
     * Holds the three texts of a jiugong cell: left, right and name.
     */
    private class JiuGongViewHolder extends RecyclerView.ViewHolder {
        private TextView leftView;
        private TextView nameView;
        private TextView rightView;

        public JiuGongViewHolder(View itemView) {
            super(itemView);
            this.leftView = (TextView) itemView.findViewById(R.id.fsnp_feixing_left);
            this.rightView = (TextView) itemView.findViewById(R.id.fsnp_feixing_right);
            this.nameView = (TextView) itemView.findViewById(R.id.fslp_feixing_name);
        }

        TextView getLeftView() {
            return leftView;
        }

        TextView getNameView() {
            return nameView;
        }

        TextView getRightView() {
            return rightView;
        }
    }

    /**
     * Holds the choice row's views: maskView carries the highlight background, and doorView is the
     * marker shown only at position 1.
     */
    private class ChooseViewHolder extends RecyclerView.ViewHolder {
        private TextView doorView;
        private TextView jiXiongView;
        private TextView maskView;
        private TextView nameView;
        private TextView subtitleView;

        public ChooseViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.fslp_feixing_name);
            this.maskView = (TextView) itemView.findViewById(R.id.mask);
            this.jiXiongView = (TextView) itemView.findViewById(R.id.jiajvJiXiong);
            this.doorView = (TextView) itemView.findViewById(R.id.jiajvBazhaiDoor);
            this.subtitleView = (TextView) itemView.findViewById(R.id.jiajvBazhaiSubtitle);
        }

        TextView getNameView() {
            return nameView;
        }

        TextView getDoorView() {
            return doorView;
        }

        TextView getSubtitleView() {
            return subtitleView;
        }

        TextView getJiXiongView() {
            return jiXiongView;
        }

        TextView getMaskView() {
            return maskView;
        }
    }

    /**
     * Holds the full row's views, including the cp name line that binding may hide.
     */
    private class AllViewHolder extends RecyclerView.ViewHolder {
        private TextView leftView;
        private TextView nameView;
        private TextView payCpNameView;
        private TextView payNameView;
        private TextView rightView;

        public AllViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.fslp_feixing_name);
            this.leftView = (TextView) itemView.findViewById(R.id.fslp_feixing_left);
            this.rightView = (TextView) itemView.findViewById(R.id.fslp_feixing_right);
            this.payNameView = (TextView) itemView.findViewById(R.id.fslp_bazhai_name);
            this.payCpNameView = (TextView) itemView.findViewById(R.id.fslp_bazhai_cpname);
        }

        TextView getPayCpNameView() {
            return payCpNameView;
        }

        TextView getPayNameView() {
            return payNameView;
        }

        TextView getLeftView() {
            return leftView;
        }

        TextView getNameView() {
            return nameView;
        }

        TextView getRightView() {
            return rightView;
        }
    }
}
