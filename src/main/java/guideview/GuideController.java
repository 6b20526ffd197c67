/*
 * Shows GuideItem steps in a full-screen translucent dialog. onCreateView builds a dimmed root,
 * and showItem places the current item's image and text under its area. Each tap on the root
 * reports the current item to the listener, moves index forward, and either shows the next step or
 * dismisses. setItems, setOffset and setListener must be called before the view is created;
 * onDismiss tells the listener on every close.
 */
package guideview;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.List;

import guidecallback.GuideListener;
import guidemodel.GuideItem;

/**
 * A new-user guide over the screen: shows its items one by one, each picture and text placed
 * below the item's highlighted area; a tap goes to the next item, after the last the guide closes.
 */
public class GuideController extends DialogFragment {
    private List<GuideItem> items;
    private GuideListener listener;
    private int offsetX;
    private int offsetY;
    /**
     * Position of the shown item; it starts at 0 and only the root's click handler moves it.
     */
    private int index;

    /**
     * Also used when the system recreates the fragment; items are then null, so the view dismisses
     * itself at once.
     */
    public GuideController() {
    }

    public GuideController(View decorView, List<GuideItem> items) {
        this.items = items;
    }

    public void setItems(List<GuideItem> items) {
        this.items = items;
    }

    /**
     * Added to every item's position, in pixels.
     */
    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent theme lets the screen show through the dimmed root.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout root = new FrameLayout(inflater.getContext());
        // Alpha 160 of 255 dims the screen behind the steps.
        root.setBackgroundColor(Color.argb(160, 0, 0, 0));
        root.setOnClickListener(v -> {
            // The listener hears the item that was on screen, before index moves past it.
            if (listener != null && items != null && index < items.size()) {
                listener.onItemClick(items.get(index), index);
            }
            index++;
            // Example with 3 items: taps at index 0 and 1 show items 1 and 2; the third tap makes
            // index 3 and closes the guide.
            if (items == null || index >= items.size()) {
                dismissAllowingStateLoss();
            } else {
                showItem(root);
            }
        });
        // A null or empty list closes at once, and in that case onItemsShown is not called.
        if (items == null || items.isEmpty()) {
            dismissAllowingStateLoss();
        } else {
            showItem(root);
            if (listener != null) listener.onItemsShown(items);
        }
        return root;
    }

    private void showItem(FrameLayout root) {
        // Cleared first so only the current step is ever on the root.
        root.removeAllViews();
        GuideItem item = items.get(index);
        LinearLayout step = new LinearLayout(root.getContext());
        step.setOrientation(LinearLayout.VERTICAL);
        step.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(root.getContext());
        image.setImageResource(item.getImageRes());
        step.addView(image);
        if (item.getText() != null) {
            TextView text = new TextView(root.getContext());
            text.setTextColor(Color.WHITE);
            text.setText(item.getText());
            step.addView(text);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: area Rect(40, 300, 240, 380), offset (0, 10) and bottom margin 20 place the
        // step at left 40, top 410.
        lp.leftMargin = item.getArea().left + offsetX;
        lp.topMargin = item.getArea().bottom + offsetY + item.getBottomMargin();
        root.addView(step, lp);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called for every close, including the empty-list case and the back key.
        if (listener != null) listener.onDismiss();
    }
}
