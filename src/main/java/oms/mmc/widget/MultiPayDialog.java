/*
 * Lays itself out in code as one vertical column: title, content, a box of item checkboxes, the
 * price line and the pay button. setItems copies the list and builds one checkbox per item. Each
 * checkbox writes its state back into its Item and recomputes the price, so the caller's Item
 * objects are changed in place. updatePrice runs after every item, price or label change, and also
 * enables the pay button only while at least one unpaid item is picked. A pay click collects the
 * picked unpaid items, dismisses the dialog and hands that list to the listener.
 */
package oms.mmc.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists pay items with checkboxes; paid items show the unlock icon and can't be picked. The total is
 * the bundle price when every unpaid item is picked, else the sum of the picked ones.
 */
public class MultiPayDialog extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final LinearLayout itemsView;
    private final TextView priceView;
    private final Button payButton;
    private final List<Item> items = new ArrayList<>();
    private Drawable lockIcon;
    private Drawable unlockIcon;
    private float price;
    private String priceLabel = "";
    private OnPayListener onPayListener;

    public MultiPayDialog(Context context, int theme, boolean locked) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding of 16 dp turned into pixels; at density 2.0 this is 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        contentView = new TextView(context);
        itemsView = new LinearLayout(context);
        itemsView.setOrientation(LinearLayout.VERTICAL);
        priceView = new TextView(context);
        payButton = new Button(context);
        payButton.setOnClickListener(v -> {
            // A fresh list built before dismissing, so later checkbox changes don't alter what the
            // listener receives.
            List<Item> selected = getSelectedItems();
            dismiss();
            if (onPayListener != null) onPayListener.onPay(selected);
        });
        root.addView(titleView);
        root.addView(contentView);
        root.addView(itemsView);
        root.addView(priceView);
        root.addView(payButton);
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public void setLockIcons(Drawable lock, Drawable unlock) {
        lockIcon = lock;
        unlockIcon = unlock;
    }

    /**
     * Icons are read only while rows are built here, so setLockIcons must come first for them to
     * show.
     */
    public void setItems(List<Item> data) {
        items.clear();
        items.addAll(data);
        itemsView.removeAllViews();
        for (Item item : items) {
            CheckBox box = new CheckBox(getContext());
            box.setText(item.title);
            // Paid rows show as ticked and can't be changed; price and selection skip paid items,
            // so their checked field never counts.
            box.setChecked(item.paid || item.checked);
            box.setEnabled(!item.paid);
            Drawable icon = item.paid ? unlockIcon : lockIcon;
            // setCompoundDrawables draws with the drawable's current bounds, unlike the
            // WithIntrinsicBounds variant, hence the explicit 48 px square; every row shares the
            // same drawable instance.
            if (icon != null) icon.setBounds(0, 0, 48, 48);
            box.setCompoundDrawables(null, null, icon, null);
            box.setOnCheckedChangeListener((b, checked) -> {
                item.checked = checked;
                updatePrice();
            });
            itemsView.addView(box);
        }
        updatePrice();
    }

    /**
     * The bundle price, used only when every unpaid item is picked; 0 or less means there is no
     * bundle and the sum is shown.
     */
    public void setPrice(float price) {
        this.price = price;
        updatePrice();
    }

    public void setPriceLabel(String label) {
        priceLabel = label;
        updatePrice();
    }

    public void setPayButtonText(String text) {
        payButton.setText(text);
    }

    public void setOnPayListener(OnPayListener listener) {
        onPayListener = listener;
    }

    private List<Item> getSelectedItems() {
        List<Item> selected = new ArrayList<>();
        for (Item item : items) {
            if (!item.paid && item.checked) selected.add(item);
        }
        return selected;
    }

    private void updatePrice() {
        float total = 0;
        boolean all = true;
        for (Item item : items) {
            if (item.paid) continue;
            if (item.checked) total += item.price;
            else all = false;
        }
        // Example: unpaid items at 10 and 20, both picked, bundle price 25, so the total is 25;
        // unpick the 20 and the total is 10. With no unpaid items, all stays true, so the bundle
        // price shows while the pay button stays disabled.
        if (all && price > 0) total = price;
        // String.format uses the default locale, so some locales show a comma as the decimal
        // separator.
        priceView.setText(priceLabel + " " + String.format("%.2f", total));
        payButton.setEnabled(!getSelectedItems().isEmpty());
    }

    public interface OnPayListener {
        void onPay(List<Item> itemSelected);
    }

    public static class Item {
        final String title;
        final float price;
        final boolean paid;
        final Object data;
        /**
         * New items start picked until setChecked(false) is called before setItems.
         */
        boolean checked = true;

        public Item(String title, float price, boolean paid, Object data) {
            this.title = title;
            this.price = price;
            this.paid = paid;
            this.data = data;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public Object getData() {
            return data;
        }
    }
}
