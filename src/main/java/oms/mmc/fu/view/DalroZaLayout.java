/*
 * Builds a vertical column inside the frame: title, top label, a weighted frame holding one view
 * per copy plus the pre-option view, then the hints, the special tip, the effect button, the end
 * view and the bottom view. Only one copy view is visible at a time. centre holds its position,
 * and setCentre is the one place that switches visibility, refreshes the front copy through the
 * adapter and notifies the listener. A counter of running animations gates taps. Call setAdapter,
 * then initLayout, before anything else.
 */
package oms.mmc.fu.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fu.R;

/**
 * The operation area of one amulet kind: its title, the label of the copy in front, the copies
 * bought (one shown at a time; none in front is the "request" state with the request-again
 * button), the effect button, the hints, and the bottom bar. The adapter makes the views; the
 * listener hears which copy is in front and the paid steps.
 */
public class DalroZaLayout extends FrameLayout {

    /** Makes the views of the layout; T is the item type. */
    public abstract static class Adapter<T> {
        public abstract View createEndView();

        public abstract View createPreOptionView();

        public abstract View getView(int index, View view, ViewGroup parent);

        public abstract View createTitleView(ViewGroup container);

        public abstract View createTopView(ViewGroup container);

        public abstract View createBottomView();

        public abstract int getCount();

        /** Brings the item view and the top label of position up to date; cmd 0 also sets the background. */
        public abstract void updateView(int position, View convert, View top, int cmd, boolean isAnimation);
    }

    public interface OnDalroZaListener {
        void performStatusClick();

        void finishToMain();

        /** position of the copy in front, -1 for none. */
        void onCentreChanged(int position);

        void onJiachiPaid(int index);

        void onKaiguangPaid(int index);

        void onKaiguangRequested();

        void onQingFuRequested();

        void showFirstHighLight();

        void onPaySuccess(int paytype);

        void onScrollChanged(boolean down);

        void onExpandChanged(boolean expanded);
    }

    /** Set before initLayout for the multi-amulet sheets. */
    public boolean multiFu;
    /** A copy is in front. */
    public boolean expanded;
    /**
     * Cleared by hideDetail; nothing in this class sets it true.
     */
    public boolean detailShowing;
    /**
     * Public so callers can reach the effect button; initLayout replaces it each time it runs.
     */
    public View gongXiaoView;

    private Adapter<?> adapter;
    private OnDalroZaListener listener;
    private final LinearLayout column;
    private final FrameLayout itemFrame;
    private final List<View> itemViews = new ArrayList<View>();
    private View topView;
    private View endView;
    private View preOptionView;
    private TextView jiachiHint;
    private TextView qingHint;
    private TextView teShuTip;
    /**
     * Position in itemViews of the copy in front, or -1 when none is.
     */
    private int centre = -1;
    /**
     * Number of animations started here that are still running; isIdle is true only at zero.
     */
    private int animating;

    public DalroZaLayout(Context context) {
        super(context);
        // Only the column is attached here; initLayout later adds itemFrame to it with weight 1,
        // so the copies take the space left over by the other rows.
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        itemFrame = new FrameLayout(context);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    public void setOnDalroZaListener(OnDalroZaListener listener) {
        this.listener = listener;
    }

    /** Builds the views from the adapter; nothing is in front. */
    public void initLayout() {
        Context c = getContext();
        // Clearing first lets initLayout run again without doubling the rows.
        column.removeAllViews();
        column.addView(adapter.createTitleView(column));
        topView = adapter.createTopView(column);
        // Hidden until a copy comes to the front; setCentre shows it.
        topView.setVisibility(GONE);
        column.addView(topView);
        column.addView(itemFrame, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        preOptionView = adapter.createPreOptionView();
        endView = adapter.createEndView();
        // The hints are appended to the column as they are created, so they sit above the tip, the
        // effect button, the end view and the bottom view.
        jiachiHint = hint(R.string.fy_dalroza_jiachi_hint);
        qingHint = hint(R.string.fy_dalroza_qing_hint);
        teShuTip = new TextView(c);
        teShuTip.setGravity(Gravity.CENTER);
        column.addView(teShuTip);
        TextView gongXiao = new TextView(c);
        gongXiao.setText(R.string.fy_dalroza_gongxiao);
        gongXiao.setGravity(Gravity.CENTER);
        gongXiaoView = gongXiao;
        column.addView(gongXiaoView);
        column.addView(endView);
        column.addView(adapter.createBottomView());
        buildItems();
    }

    /**
     * Creates a hidden, centred text row and appends it to the column at once, which fixes where
     * it sits.
     */
    private TextView hint(int textId) {
        TextView t = new TextView(getContext());
        t.setText(textId);
        t.setGravity(Gravity.CENTER);
        t.setVisibility(GONE);
        column.addView(t);
        return t;
    }

    private void buildItems() {
        itemFrame.removeAllViews();
        itemViews.clear();
        // The pre-option view goes in first, and each copy is then inserted at index 0, beneath
        // it, so the pre-option view stays drawn on top.
        itemFrame.addView(preOptionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            View v = adapter.getView(i, null, itemFrame);
            // buildItems hides every copy but leaves centre unchanged; refresh is what resets it.
            v.setVisibility(GONE);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the copy in front asks for its next step.
                    if (listener != null && centre == index && isIdle()) listener.onKaiguangRequested();
                }
            });
            itemViews.add(v);
            itemFrame.addView(v, 0);
        }
        preOptionView.setVisibility(GONE);
    }

    /** No animation is running. */
    public boolean isIdle() {
        return animating == 0;
    }

    /** Shows the request-again (end) button and the effect button. */
    public void showBottomButtons(boolean showEnd, boolean showGongXiao) {
        if (endView != null) endView.setVisibility(showEnd ? VISIBLE : GONE);
        if (gongXiaoView != null) gongXiaoView.setVisibility(showGongXiao ? VISIBLE : GONE);
    }

    public void showJiachiHint() {
        if (jiachiHint != null) jiachiHint.setVisibility(VISIBLE);
    }

    public void hideJiachiHint() {
        if (jiachiHint != null) jiachiHint.setVisibility(GONE);
    }

    public void showQingHint() {
        if (qingHint != null) qingHint.setVisibility(VISIBLE);
    }

    public void hideQingHint() {
        if (qingHint != null) qingHint.setVisibility(GONE);
    }

    public void setTeShuFuTipText(String text) {
        if (teShuTip != null) {
            teShuTip.setText(text);
            // Null or empty text hides the tip row, so it leaves no blank space.
            teShuTip.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        }
    }

    /** Fades the content in, then tells l. */
    public void playShowAnimation(Animator.AnimatorListener l) {
        ObjectAnimator a = ObjectAnimator.ofFloat(column, "alpha", 0f, 1f).setDuration(500L);
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on end, which an ObjectAnimator also calls after a cancel, so the counter
                // drops back either way.
                animating--;
            }
        });
        // Added after the counter's listener, so when l runs the layout already reports idle.
        a.addListener(l);
        // Counted before start, so isIdle is false from the first frame and taps on the front copy
        // are ignored until the fade ends.
        animating++;
        a.start();
    }

    /** Brings the first copy to the front, if there is one. */
    public void openFirst() {
        scrollToPosition(0);
    }

    /** Brings the copy at position to the front. */
    public void scrollToPosition(int position) {
        // A position out of range is ignored without telling the listener, and with no copies
        // every position is out of range.
        if (position < 0 || position >= itemViews.size()) return;
        // Compares with the centre before it changes: from none (-1) to 0 counts as down, from 3
        // to 1 as up, and the same position again as down.
        boolean down = position >= centre;
        setCentre(position);
        if (listener != null) listener.onScrollChanged(down);
    }

    /**
     * The order matters: onCentreChanged runs before the adapter refreshes the copy, and
     * onExpandChanged comes last, only when expanded flipped, so collapsing twice reports once.
     */
    private void setCentre(int position) {
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        centre = position;
        boolean wasExpanded = expanded;
        expanded = position >= 0;
        topView.setVisibility(expanded ? VISIBLE : GONE);
        preOptionView.setVisibility(expanded ? VISIBLE : GONE);
        if (listener != null) listener.onCentreChanged(position);
        // The adapter gets cmd 0 with no animation, so it also sets the background for the new
        // copy.
        if (expanded) adapter.updateView(position, itemViews.get(position), topView, 0, false);
        if (listener != null && wasExpanded != expanded) listener.onExpandChanged(expanded);
    }

    /** Puts the copy in front back; nothing is in front. */
    public void collapse() {
        // Goes through setCentre but not scrollToPosition, so the listener hears
        // onCentreChanged(-1) but no onScrollChanged.
        setCentre(-1);
    }

    public void hideDetail() {
        detailShowing = false;
    }

    /** The copies changed (a new one was requested): rebuilt, the newest in front, and the payment told. */
    public void refresh() {
        // buildItems asks the adapter again for the count and the views, so the adapter must
        // already hold the new copy.
        buildItems();
        // Resetting centre makes the move to the newest copy count as down: with 4 copies it
        // scrolls to 3. With no copies nothing comes to the front, yet onPaySuccess(1) still
        // fires.
        centre = -1;
        scrollToPosition(itemViews.size() - 1);
        if (listener != null) listener.onPaySuccess(1);
    }

    public void onKaiguangSuccess() {
        // Refreshes the front copy with animation before reporting; with nothing in front the
        // listener still hears -1.
        if (centre >= 0) adapter.updateView(centre, itemViews.get(centre), topView, 0, true);
        if (listener != null) listener.onKaiguangPaid(centre);
    }

    public void onJiachiSuccess() {
        // Follows the same order as onKaiguangSuccess: an animated refresh, then onJiachiPaid with
        // the position, or -1 when nothing is in front.
        if (centre >= 0) adapter.updateView(centre, itemViews.get(centre), topView, 0, true);
        if (listener != null) listener.onJiachiPaid(centre);
    }

    public void onPause() {
        // clearAnimation affects only a view Animation set on the column; a fade started by
        // playShowAnimation keeps running and still lowers the counter.
        column.clearAnimation();
    }
}
