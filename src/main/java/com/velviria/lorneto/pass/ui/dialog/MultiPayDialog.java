/*
 * Shows a dialog that lists pay items with checkboxes and a confirm button, and keeps the
 * selection in sync across each item's checked flag, the instance checkedStates array and the
 * static selectedStates array. setItems wraps the list in PayItemAdapter, which renders rows and
 * handles row clicks and checkbox changes. Every selection change recomputes getTotalPrice through
 * updateConfirmButton. On confirm, onClick hands the unpaid checked items to PayCallback, or falls
 * back to IntentRouter when nothing is selected but a payTag and amount are set. The dialog is
 * dismissed either way.
 */
package com.velviria.lorneto.pass.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velviria.lorneto.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import app.lorneto.IntentRouter;

public class MultiPayDialog extends Dialog implements View.OnClickListener {
    Button confirmButton; // 确认按钮
    TextView messageView; // 消息view
    TextView titleView;   // 弹窗标题
    ListView listView;  // 列表内容view
    PayItemAdapter adapter;
    Drawable unlockDrawable;
    Drawable lockDrawable;
    TextView multiPayTitleView;

    // PayItem Checked状试保存
    public static boolean[] selectedStates = new boolean[]{true, true, true, true};
    /**
     * Per-instance selection flags indexed by list position; with four slots, the adapter assumes
     * at most four items, because positions beyond 3 would index past the array.
     */
    public boolean[] checkedStates = new boolean[]{true, true, true, true};
    PayCallback payCallback;
    private String confirmLabel;
    private String itemPayText;
    private boolean viewMode;
    private String payTag;
    private float payAmount;

    MultiPayDialog.MultiPayListener multiPayListener;

    /**
     * Inflates the views immediately, so the title, message and button setters may be called right
     * after construction.
     */
    public MultiPayDialog(Context context, MultiPayDialog.PayCallback payCallback, int theme) {
        super(context, theme);
        this.payCallback = payCallback;
        initViews(context);
    }

    /**
     * Passes a null PayCallback, so confirm only pays once setPayCallback is called. It also
     * resets the shared static selection to all-true and installs the back-key handler, which the
     * other constructor does not.
     */
    public MultiPayDialog(Context context, int theme, MultiPayDialog.MultiPayListener multiPayListener) {
        this(context, null, theme);
        selectedStates = new boolean[]{true, true, true, true};
        this.multiPayListener = multiPayListener;
        this.setOnKeyListener(this.keyListener);
    }

    private void initViews(Context context) {
        setContentView(R.layout.fslp_oms_mmc_multi_pay_layout);
        Resources r = context.getResources();
        unlockDrawable = r.getDrawable(oms.mmc.R.drawable.oms_mmc_pay_unlock);
        lockDrawable = r.getDrawable(oms.mmc.R.drawable.oms_mmc_pay_lock);
        titleView = (TextView) findViewById(R.id.mmwidget_dialog_title_text);
        messageView = (TextView) findViewById(R.id.mmwidget_message_text);
        // The message line starts hidden, and no method in this class makes it visible again.
        messageView.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.mmwidget_multi_pay_list);
        confirmButton = (Button) findViewById(R.id.mmwidget_multi_pay_button);
        multiPayTitleView = (TextView) findViewById(R.id.oms_mmc_multi_pay_title_er);
        confirmButton.setOnClickListener(this);
        confirmLabel = context.getString(oms.mmc.R.string.oms_mmc_pay_dialog_confirm);
        itemPayText = context.getString(oms.mmc.R.string.oms_mmc_pay_dialog_item_pay);
        // Runs before any items exist, so getTotalPrice returns 0 here and the button starts
        // hidden unless view mode is set later.
        updateConfirmButton();
    }

    /**
     * 更新确认按钮数值
     */
    private void updateConfirmButton() {
        float money = getTotalPrice();
        confirmButton.setText(String.format(confirmLabel, money));
        // The formatted price text is always written first, but in view mode it is replaced by a
        // fixed label. Outside view mode the button is hidden, so the price text is not seen.
        if (viewMode) {
            confirmButton.setText("立即查看");
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
        }
    }

    public boolean[] getCheckedStates() {
        return checkedStates;
    }

    /**
     * Builds a new list on each call from the adapter's current items, keeping only unpaid ones
     * that are still checked; with no adapter it returns an empty list.
     */
    public List<MultiPayDialog.PayItem> getSelectedItems() {
        List<MultiPayDialog.PayItem> selectedItems = new ArrayList<MultiPayDialog.PayItem>();
        if (adapter == null) return selectedItems;
        for (MultiPayDialog.PayItem item : adapter.items) {
            if (!item.paid && item.checked)
                selectedItems.add(item);
        }
        return selectedItems;
    }

    /**
     * Sums the checked, unpaid items, using discountPrice when discountActive is set. Example:
     * checked unpaid items at 10 and 20 with no discount give 30.
     */
    public float getTotalPrice() {
        if (adapter == null) return 0;
        // isTotal stays true only when every item is checked and unpaid. Any paid or unchecked
        // item clears it, so the override applies only to a full selection.
        boolean isTotal = true;
        float price = 0;
        for (MultiPayDialog.PayItem item : adapter.items) {
            if (item.checked && !item.paid) {
                price += ((item.discountActive) ? item.discountPrice : item.price);
            } else {
                isTotal = false;
            }
        }
        // With overridePrice 25, both items selected gives 25 instead of 30, while unchecking the
        // 20 item gives 10. An empty item list also counts as full, so it returns the override
        // when one is set.
        if (isTotal && overridePrice != -1) {
            price = overridePrice;
        }
        return price;
    }

    @Override
    public void setTitle(int resId) {
        this.titleView.setText(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }

    public void setConfirmText(String confirmText) {
        this.confirmLabel = confirmText;
        updateConfirmButton();
    }

    public void setPayAmount(float price) {
        this.payAmount = price;
    }

    public void setPayTag(String payTag) {
        this.payTag = payTag;
    }

    /**
     * Each call builds a fresh adapter over the caller's list without copying it, so later edits
     * to that list or its items show up in the rows and the total.
     */
    public void setItems(List<MultiPayDialog.PayItem> items) {
        adapter = new MultiPayDialog.PayItemAdapter(items, getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        updateConfirmButton();
    }

    public void setDrawables(Drawable lockDrawable, Drawable unlockDrawable) {
        this.lockDrawable = lockDrawable;
        this.unlockDrawable = unlockDrawable;
    }

    public void setViewMode(boolean viewMode) {
        this.viewMode = viewMode;
        updateConfirmButton();
    }

    public void setMessageText(int resId) {
        this.messageView.setText(resId);
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * -1 marks these prices as unset; getTotalPrice compares overridePrice against -1 before using
     * it.
     */
    private float overridePrice = -1f;
    private float fallbackPrice = -1f;

    public void setOverridePrice(float overridePrice) {
        this.overridePrice = overridePrice;
    }


    /**
     * Only the row prices use this format, so a refresh of the list is enough and the confirm
     * button is left unchanged.
     */
    public void setItemPayText(String itemPayText) {
        this.itemPayText = itemPayText;
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Serves as both list adapter and row-click handler, writing each toggle into the item and
     * into both state arrays at the same position.
     */
    private class PayItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private LayoutInflater inflater;
        private List<MultiPayDialog.PayItem> items;

        public PayItemAdapter(List<MultiPayDialog.PayItem> items, Context context) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public MultiPayDialog.PayItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            final MultiPayDialog.PayItem item = getItem(position);
            MultiPayDialog.PayItemAdapter.ViewHolder holder = null;
            // Rows are recycled: a new row is inflated only when none is offered, and its
            // ViewHolder is stored as the view tag for reuse.
            if (convertView == null) {
                view = inflater.inflate(oms.mmc.fortunetelling.fate.elrevan2014.library.R.layout.oms_mmc_multi_pay_layout_item, null);
                holder = new MultiPayDialog.PayItemAdapter.ViewHolder();
                holder.titleText = (TextView) view.findViewById(oms.mmc.fortunetelling.fate.elrevan2014.library.R.id.mmwidget_multi_pay_title_text);
                holder.moneyText = (TextView) view.findViewById(oms.mmc.fortunetelling.fate.elrevan2014.library.R.id.mmwidget_multi_pay_money_text);
                holder.discountText = (TextView) view.findViewById(oms.mmc.fortunetelling.fate.elrevan2014.library.R.id.mmwidget_multi_pay_discount_money_text);
                holder.checkBox = (CheckBox) view.findViewById(oms.mmc.fortunetelling.fate.elrevan2014.library.R.id.mmwidget_multi_pay_checkbox);
                holder.flagImage = (ImageView) view.findViewById(oms.mmc.fortunetelling.fate.elrevan2014.library.R.id.mmwidget_multi_pay_flag_img);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (MultiPayDialog.PayItemAdapter.ViewHolder) view.getTag();
            }
            holder.titleText.setText(item.title);
            holder.moneyText.setText(String.format(itemPayText, item.price));
            if (item.paid) {
                // Paid rows are forced unselected in checkedStates, so the instance array never
                // reports a paid position as checked once it is drawn.
                checkedStates[position] = false;
                holder.flagImage.setImageDrawable(unlockDrawable);
                // The listener is removed before setChecked, so a recycled row's old listener
                // cannot fire and write this row's state into another position.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(false);
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.titleText.setEnabled(false);
                holder.moneyText.setEnabled(false);
                view.setEnabled(false);
                holder.discountText.setVisibility(View.GONE);
                holder.moneyText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            } else {
                holder.flagImage.setImageDrawable(lockDrawable);
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(item.checked);
                // Each bind attaches a new listener that captures this row's position and item, so
                // checkbox changes update the right slot in all three states and refresh the
                // total.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        MultiPayDialog.selectedStates[position] = isChecked;
                        checkedStates[position] = isChecked;
                        item.checked = isChecked;
                        new StringBuilder().append("").append(isChecked);
                        updateConfirmButton();
                        notifyDataSetChanged();
                    }
                });
                holder.checkBox.setEnabled(true);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.titleText.setEnabled(true);
                holder.moneyText.setEnabled(true);
                view.setEnabled(true);
                // The discount is shown when the whole selection hits the override price, or when
                // this item's own discount is active, but only if a discountPrice was set (it is
                // not -1). Example: with override 25 and every item checked, the total equals 25,
                // so each unpaid row shows its discount.
                if ((getTotalPrice() == overridePrice || item.discountActive) && item.discountPrice != -1) {
                    holder.discountText.setText(String.format(itemPayText, item.discountPrice));
                    holder.discountText.setVisibility(View.VISIBLE);
                    // setFlags replaces the whole flag set, so this line turns the strike line on
                    // and clears anti-alias. The other branch sets anti-alias and kerning back,
                    // which also removes the strike line from a recycled row.
                    holder.moneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.discountText.setVisibility(View.GONE);
                    holder.moneyText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
                }
            }
            // The lock or unlock image set above is always hidden at the end, whichever branch
            // ran.
            holder.flagImage.setVisibility(View.GONE);
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MultiPayDialog.PayItem item = getItem(position);
            // Paid rows ignore taps. For unpaid rows, each of the three states is toggled, not
            // set, so they only stay equal if they started equal.
            if (!item.paid) {
                item.checked = !item.checked;
                selectedStates[position] = !selectedStates[position];
                checkedStates[position] = !checkedStates[position];
                notifyDataSetChanged();
                updateConfirmButton();
            }
        }

        class ViewHolder {
            TextView titleText;
            TextView moneyText;
            TextView discountText;
            CheckBox checkBox;
            ImageView flagImage;
        }
    }

    /**
     * Installed only by the listener-taking constructor. The first back press (repeat count 0) is
     * logged and dismisses the dialog, and the key is consumed. Held-key repeats are not consumed.
     */
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                MobclickAgent.onEvent(getContext(), "付款弹框", "后退返回");
                dismiss();
                return true;
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mmwidget_multi_pay_button) {
            if (payCallback != null) {
                // Non-empty selection goes to the callback. Otherwise the route is used only when
                // a tag was set and payAmount is not -1; payAmount defaults to 0, so an unset
                // amount still passes this check.
                if (!getSelectedItems().isEmpty()) {
                    payCallback.onPay(getSelectedItems());
                } else if ((payTag != null) && (this.payAmount != -1)) {
                    IntentRouter.startJianzhuWithComment(getContext(), payAmount, null, payTag, false);
                }
            }
            MobclickAgent.onEvent(getContext(), "付款弹框", "确认付款");
            // Runs after either branch, including when there is no callback, so every confirm
            // click logs the event and closes the dialog.
            dismiss();
        }
    }

    public interface PayCallback {
        public void onPay(List<MultiPayDialog.PayItem> selectedItems);
    }

    /**
     * Plain holder read directly by the dialog. discountPrice at -1 means there is no discount to
     * show, and checked starts true, so new unpaid items count toward the total until unchecked.
     */
    public static class PayItem {
        String title;
        float price;
        float discountPrice = -1;
        float extraPrice = -1;
        boolean paid;
        boolean checked = true;
        boolean discountActive = false;
        Object tag;

        public PayItem(String title, float price, boolean paid, Object tag) {
            this.title = title;
            this.price = price;
            this.paid = paid;
            this.tag = tag;
        }
    }

    public static interface MultiPayListener {
    }
}
