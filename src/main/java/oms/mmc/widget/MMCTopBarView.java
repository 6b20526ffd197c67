/*
 * Builds the whole bar in code. The constructor makes the left button, the title and the right
 * button, and gives each a fixed resource id. It wraps each one in its own LinearLayout, which has
 * its own id, and places the wrappers by FrameLayout gravity at the start, the centre and the end.
 * The getters hand out those same instances, so screens can change text, art or visibility.
 * Because both the children and the wrappers carry ids, screens can also reach them through
 * findViewById.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import oms.mmc.R;

/**
 * Top bar: left button, centred title, right button (hidden unless a screen shows it), each in its own layout.
 */
public class MMCTopBarView extends FrameLayout {
    private Button leftButton;
    private Button rightButton;
    private TextView topTextView;

    public MMCTopBarView(Context context) {
        this(context, null);
    }

    public MMCTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An id given in XML is kept; only a bar without one gets the default id, so lookups by
        // either id find the bar.
        if (getId() == NO_ID) setId(R.id.oms_mmc_top_view_layout);
        leftButton = new Button(context);
        leftButton.setId(R.id.oms_mmc_top_left_btn);
        // The back button's word; screens may set their own text or art.
        leftButton.setText(R.string.oms_mmc_top_back);
        rightButton = new Button(context);
        rightButton.setId(R.id.oms_mmc_top_right_btn);
        // Hidden until a screen that uses it shows it.
        rightButton.setVisibility(GONE);
        topTextView = new TextView(context);
        topTextView.setId(R.id.oms_mmc_top_title_text);
        topTextView.setGravity(Gravity.CENTER);
        // FrameLayout draws later children over earlier ones, so if the wrappers overlap, the
        // title draws over the left button and the right button draws over both.
        addView(wrap(leftButton, R.id.oms_mmc_top_left_layout), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        addView(wrap(topTextView, R.id.oms_mmc_top_title_layout), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(wrap(rightButton, R.id.oms_mmc_top_right_layout), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /** Each button sits in a horizontal LinearLayout; screens give their buttons LinearLayout params. */
    private View wrap(View child, int id) {
        android.widget.LinearLayout layout = new android.widget.LinearLayout(getContext());
        layout.setId(id);
        layout.addView(child);
        return layout;
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public TextView getTopTextView() {
        return topTextView;
    }
}
