/*
 * Builds a layered sheet of amulets: the light and the background fill the frame first, each added
 * amulet goes above them at the place its subclass gives, and the mask and label are kept above
 * all amulets. Each addView call numbers the child in order, gives it the picture from fuImages
 * for that number, and wires a click listener that reports the number to the single
 * OnFuClickListener. The other methods switch the look: faded empty state, blinking mask, back
 * light, and a slide-in.
 */
package oms.mmc.fu.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import oms.mmc.fu.module.bean.UserLabel;

/**
 * A sheet of several amulets (FiveFuView children) over one background, with a mask that can
 * blink, a back light and the signer's label. Subclasses place the children.
 */
public abstract class UnknowFuLayout extends FrameLayout {

    /** A tap on the amulet at fuIndex. */
    public interface OnFuClickListener {
        void onFuClick(View v, int fuIndex);
    }

    /** Pictures of the amulets, by place; null keeps the children's own. */
    public int[] fuImages;
    /** 1 while the sheet has no bought copy (empty look). */
    public int state;
    public boolean needEnterAnim = true;

    protected final ImageView bg;
    protected final ImageView mask;
    protected final ImageView light;
    protected final FuView label;
    private OnFuClickListener listener;
    private ObjectAnimator blink;
    private int fuCount;

    public UnknowFuLayout(Context context) {
        super(context);
        bg = new ImageView(context);
        mask = new ImageView(context);
        light = new ImageView(context);
        label = new FuView(context);
        // super.addView keeps the layout's own pieces out of the numbering and click wiring of the
        // overridden addView. The light goes first, so it draws under the background.
        super.addView(light, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(bg, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        light.setVisibility(INVISIBLE);
    }

    /** Adds an amulet of the sheet: it gets the picture of its place and reports taps with it. */
    @Override
    public void addView(View child) {
        // Numbers count calls from 0 and are never reused; removing a child leaves a gap, and the
        // next child still gets the next number.
        final int index = fuCount++;
        // fuImages must be set before the children are added; only FiveFuView children take a
        // picture, and an index beyond the array keeps the child's own.
        if (child instanceof FiveFuView && fuImages != null && index < fuImages.length) {
            ((FiveFuView) child).fuResId = fuImages[index];
            ((FiveFuView) child).showDefault();
        }
        // The captured index makes each child report its own place, and the listener is read at
        // tap time, so one set after the children are added still gets the taps.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onFuClick(v, index);
            }
        });
        super.addView(child, -1, placeOf(index));
        // The first amulet also adds the mask and the label. Later ones bring them back to the
        // top, since each new child would otherwise draw over them.
        if (mask.getParent() == null) {
            super.addView(mask, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            super.addView(label, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mask.bringToFront();
            label.bringToFront();
        }
    }

    /** Where the amulet at index goes. */
    protected abstract LayoutParams placeOf(int index);

    public void setFuLayoutCkickListener(OnFuClickListener listener) {
        this.listener = listener;
    }

    /** The empty look: the amulets faded. */
    public void showEmpty() {
        // Fades the whole sheet, mask and label included; state is left unchanged here.
        setAlpha(0.5f);
    }

    /** Shown (true) or hidden; a shown sheet leaves its empty state. */
    public void setVisibility(boolean visible) {
        // Only showing resets state to 0 and restores full alpha; hiding keeps any empty look.
        setVisibility(visible ? VISIBLE : INVISIBLE);
        if (visible) {
            state = 0;
            setAlpha(1f);
        }
    }

    public void setUserLabel(UserLabel userLabel) {
        label.setUserLabel(userLabel);
    }

    public void setBgResource(int resId) {
        bg.setBackgroundResource(resId);
    }

    public void setMaskResource(int resId) {
        mask.setBackgroundResource(resId);
    }

    public void startBlink() {
        if (blink == null) {
            // Built once and reused. Reverse repeat with an infinite count keeps the mask's alpha
            // swinging between 0.65 and 1 every 2 s.
            blink = ObjectAnimator.ofFloat(mask, "alpha", 0.65f, 1f, 0.65f).setDuration(2000L);
            blink.setRepeatMode(ValueAnimator.REVERSE);
            blink.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (!blink.isRunning()) blink.start();
    }

    public void stopBlink() {
        if (blink != null) blink.cancel();
        // Cancelling leaves the alpha wherever it stopped, so it is reset to fully opaque.
        mask.setAlpha(1f);
    }

    public void showLight() {
        light.setVisibility(VISIBLE);
    }

    public void hideLight() {
        light.setVisibility(INVISIBLE);
    }

    /** The sheet slides in from below. */
    public void playEnterAnim() {
        // Starts one full height below its place; before layout getHeight is 0, and then nothing
        // moves.
        ObjectAnimator.ofFloat(this, "translationY", getHeight(), 0f).setDuration(500L).start();
    }
}
