/*
 * Draws the list row whose Integer code is 0: a rotating LuopanView built from the inherited
 * fangWeiList, a scrollable FslpSelectView, and a button that opens another screen with the stored
 * compass degree. Each bind builds a fresh LuopanView, swaps it into the holder's container and
 * keeps the bound holder in a field. Taps on luopan items and on the select view go to the
 * base-class methods, which update the shared selection and notify the listener. refreshSelection
 * and setSelectedText act on the stored holder and view, so they need at least one bind first.
 */
package app.lorneto.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lorneto.IntentRouter;
import degree.DegreeUtils;
import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.FslpBaseApplication;
import com.velviria.lorneto.lib_base.bean.BaZhaiDetailData;
import com.velviria.lorneto.lib_base.utils.CommonUtils;
import com.velviria.lorneto.pass.order.zhaizhu.ZhaizhuListActivity;
import com.velviria.lorneto.pass.view.FslpSelectView;
import com.velviria.lorneto.pass.view.LuopanView;
import com.velviria.lorneto.pass.view.RotationButton;

import java.util.List;

import oms.mmc.util.ViewUtils;

public class LuopanAdapter extends BaseLuopanAdapter<List<Integer>> {
    /**
     * Rebuilt on every bind; refreshSelection reads its itemViews.
     */
    private LuopanView luopanView;
    /**
     * The last bound holder, kept so refreshSelection and setSelectedText can reach its select
     * view outside a bind.
     */
    private TopViewHolder holder;

    public LuopanAdapter(Activity a, int layoutId) {
        super(a, layoutId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_bazhai_top_view, parent, false);
        return new TopViewHolder(v);
    }

    @Override
    public boolean isForViewType(List<Integer> items, int position) {
        int type = items.get(position);
        return type == 0;
    }

    @Override
    public void onBindViewHolder(List<Integer> items, int position, RecyclerView.ViewHolder holder) {
        this.holder = (TopViewHolder) holder;

        setupLuopanView();
        // Walks backwards so that removing a child never shifts the index of one not yet checked.
        // This drops the LuopanView from an earlier bind before the new one is added, and leaves
        // other children in place.
        for (int i = this.holder.baguaContainer.getChildCount() - 1; i >= 0; i--) {
            if (this.holder.baguaContainer.getChildAt(i) instanceof LuopanView) {
                this.holder.baguaContainer.removeViewAt(i);
            }
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        this.holder.baguaContainer.addView(luopanView, params);

        // Restores the select view to the last recorded name after a rebind.
        this.holder.selectView.scrollToType(selectedName);
        this.holder.selectView.setListener(new FslpSelectView.SelectListener() {
            @Override
            public void onItemSelected(String payService, String key) {
                // A selection updates selectedName through onPayServiceSelected, while a click
                // goes through notifyPayItem.
                onPayServiceSelected(payService);
                CommonUtils.sendEvent(FslpBaseApplication.context, "V373_luopan_changjing_click", key);
            }

            @Override
            public void onItemClicked(String key, String label) {
                notifyPayItem(key, label);
            }
        });

        this.holder.lookButton.setOnClickListener(view -> {
            // Uses compassDegree as it is at tap time, not at bind time.
            IntentRouter.startShiJing(activity, 10, compassDegree, null,
                    false, "看风水");
            CommonUtils.sendEvent(activity.getBaseContext(), "V373_luopan_shijing_click");
        });
    }

    private void setupLuopanView() {
        LuopanView.LuopanItemProvider itemProvider =
                new LuopanView.LuopanItemProvider() {
                    @Override
                    public View createContentView(LayoutInflater inflater) {
                        return activity.getLayoutInflater().
                                inflate(R.layout.layout_jianzhu_items, null);
                    }

                    @Override
                    public ImageView createDishView(LayoutInflater inflater) {
                        ImageView imageView = new ImageView(activity.getApplicationContext());
                        imageView.setImageResource(R.drawable.fslp_jianzhu_dish);
                        return imageView;
                    }

                    @Override
                    public void onItemRotated(View view, int position, float degree) {
                    }

                    @Override
                    public BaZhaiDetailData.FangWeiBean getItem(int position) {
                        return fangWeiList.get(position);
                    }

                    @Override
                    public int getCount() {
                        return fangWeiList == null ? 0 : fangWeiList.size();
                    }

                    @Override
                    public View getView(final int position, View convertView, ViewGroup parent) {
                        // convertView is ignored and a new item view is inflated for each call.
                        convertView = activity.getLayoutInflater()
                                .inflate(R.layout.layout_jianzhu_items2, null);

                        Button button = (Button) ViewUtils.findViewFromView(convertView,
                                R.id.fslp_jianzhu_item_button);
                        ImageView jixiongView = (ImageView) ViewUtils.findViewFromView(convertView,
                                R.id.fslp_jianzhu_item_iv);
                        BaZhaiDetailData.FangWeiBean bean = getItem(position);
                        // Not clickable, so the button does not consume taps on the item.
                        button.setClickable(false);

                        String key = bean.getMingCheng();
                        String payService = bean.getPayservice();
                        // The paid or unpaid background is set only when the bean has a
                        // payservice; otherwise the layout's own background stays.
                        if (!TextUtils.isEmpty(payService)) {
                            boolean enabled = DegreeUtils.hasPaid(enabledFlags, payService);
                            button.setBackgroundResource(enabled ? R.drawable.fslp_bagua_haspay_bg
                                    : R.drawable.fslp_bagua_nopay_bg);
                        }
                        if (!TextUtils.isEmpty(key)) {
                            button.setText(key);
                        }

                        // The marker image is made visible for gate items only; because each item
                        // is freshly inflated, other items keep the layout's default visibility.
                        if (bean.getGate() == 1) {
                            ViewUtils.findViewFromView(convertView, R.id.fslp_jianzhu_item_image)
                                    .setVisibility(View.VISIBLE);
                        }

                        // Selection rule, by precedence: a usePayService match, then a
                        // useGateMatch match, then every gate item. The first branch needs
                        // selectedPayService to be non-null. The second never selects an item
                        // without a payservice.
                        if (usePayService) {
                            if (selectedPayService.equals(payService)) {
                                button.setSelected(true);
                            }
                        } else if (useGateMatch) {
                            if (payService != null && payService.equals(selectedPayService)) {
                                button.setSelected(true);
                            }
                        } else {
                            if (bean.getGate() == 1) {
                                button.setSelected(true);
                            }
                        }

                        // Compared with "1" as the receiver, so a null value reads as false.
                        boolean isJixiong = "1".equals(bean.getJiXiong());
                        jixiongView.setSelected(isJixiong);
                        return convertView;
                    }

                    @Override
                    public void onItemClick(View view, int position) {
                        // Any position other than LuopanView.CENTER_POSITION is used as an index
                        // into fangWeiList.
                        if (LuopanView.CENTER_POSITION != position) {
                            selectedIndex = position;
                            BaZhaiDetailData.FangWeiBean bean = fangWeiList.get(position);
                            onGateClicked(bean);
                            CommonUtils.sendEvent(FslpBaseApplication.context,
                                    "V373_luopan_fangwei_click",
                                    bean.getMingCheng());
                        } else {
                            // The center opens ZhaizhuListActivity, passing the current
                            // orientation under "extra_oriente".
                            Intent intent = new Intent();
                            intent.setClassName(activity, ZhaizhuListActivity.class.getName());
                            intent.putExtra("extra_oriente", orientation);
                            activity.startActivity(intent);
                            CommonUtils.sendEvent(FslpBaseApplication.context,
                                    "V373_luopan_zhaizhu_click");
                            CommonUtils.sendEvent(activity, "V381kanfengshui_zhaizhufenxi");
                        }
                    }
                };
        luopanView = new LuopanView(activity, itemProvider);
    }

    @Override
    public void refreshSelection() {
        // Marks only the button at selectedIndex as selected and clears the rest, then resets the
        // select view; this needs a prior bind, since luopanView and holder are set there.
        List<View> items = luopanView.itemViews;
        for (int i = 0; i < items.size(); i++) {
            final RotationButton rb = items.get(i).findViewById(R.id.fslp_jianzhu_item_button);
            if (selectedIndex == i) {
                rb.setSelected(true);
            } else {
                rb.setSelected(false);
            }
        }
        holder.selectView.reset();
    }

    @Override
    public void setSelectedText(String key) {
        holder.selectView.scrollToType(key);
    }

    /**
     * Inner class; finds its views once per inflation.
     */
    private class TopViewHolder extends RecyclerView.ViewHolder {

        Button lookButton;
        FrameLayout baguaContainer;
        FslpSelectView selectView;
        TextView title;

        public TopViewHolder(View itemView) {
            super(itemView);

            lookButton = (Button) ViewUtils.findViewFromView(itemView, R.id.fslp_bazhai_look);
            baguaContainer = (FrameLayout) ViewUtils.findViewFromView(itemView, R.id.fslp_jianzhu_bagua);
            selectView = (FslpSelectView) ViewUtils.findViewFromView(itemView,
                    R.id.fslp_bazhai_adapter_top_sv);
            title = itemView.findViewById(R.id.title);
        }
    }
}
