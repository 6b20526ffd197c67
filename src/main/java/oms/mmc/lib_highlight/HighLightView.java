/*
 * The setters only store values. show reads the anchor's position, works out the hole rectangle
 * and the tip's margins, and adds this view over the window's decor view; onDraw then paints the
 * dark layer and clears the hole in it. The hole is computed once in show, so the anchor must
 * already be laid out, and later moves of the anchor are not followed. remove detaches the view
 * and then tells the state listener and the removed callback, in that order.
 */
package oms.mmc.lib_highlight;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A dark mask over the activity with a hole around an anchor view and a tip view beside it.
 * Built with the chained setters, then show(); remove() takes it away.
 */
public class HighLightView extends FrameLayout {

    public enum LOCATIONTYPE { TOP, BOTTOM, LEFT, RIGHT, TOP_RIGHT }

    public enum MASK_TYPE { RECT, ROUNDRECT, CIRCLE }

    private final Activity activity;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View anchor;
    private View tipView;
    private LOCATIONTYPE tipLocation = LOCATIONTYPE.BOTTOM;
    private MASK_TYPE maskType = MASK_TYPE.RECT;
    private int offsetX;
    private int offsetY;
    private Runnable onRemoved;
    private final RectF hole = new RectF();

    public HighLightView(Activity activity) {
        super(activity);
        this.activity = activity;
        // A FrameLayout skips onDraw by default; without this the mask and hole would never be
        // painted.
        setWillNotDraw(false);
        // Drawing into its own software layer lets the CLEAR paint erase only this view's pixels,
        // leaving a transparent hole through which the content beneath shows.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        maskPaint.setColor(Color.argb(0xB0, 0, 0, 0));
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public HighLightView anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    /** True: touches stop at the mask, so only the tip reacts. */
    public HighLightView intercept(boolean intercept) {
        // A clickable view consumes the touches that reach it, so taps on the mask stop here,
        // while the tip, as a child, still gets its own first.
        setClickable(intercept);
        return this;
    }

    public HighLightView tipView(View tipView) {
        this.tipView = tipView;
        return this;
    }

    public HighLightView tipLocation(LOCATIONTYPE location) {
        this.tipLocation = location;
        return this;
    }

    public HighLightView maskType(MASK_TYPE type) {
        this.maskType = type;
        return this;
    }

    public HighLightView offsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public HighLightView offsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public void setOnRemovedListener(Runnable onRemoved) {
        this.onRemoved = onRemoved;
    }

    private guide.OnHighLightStateListener stateListener;
    private int highLightPadding;
    /**
     * Default corner radius, 12 px.
     */
    private float highLightRadius = 12;

    /** Told when the guide is shown and when it is removed. */
    public void setOnStateListener(guide.OnHighLightStateListener listener) {
        this.stateListener = listener;
    }

    /** False: no dark mask, only the tip. */
    public HighLightView setShowMask(boolean showMask) {
        // Keeps the colour but sets its alpha to 0, so the dark layer draws nothing; the hole and
        // tip are placed as usual.
        maskPaint.setAlpha(showMask ? 0xB0 : 0);
        return this;
    }

    /** Room around the anchor left clear, in px. */
    public HighLightView setHighLightPadding(int padding) {
        this.highLightPadding = padding;
        return this;
    }

    /** Corner radius of a ROUNDRECT hole, in px. */
    public HighLightView setHighLightRadius(float radius) {
        this.highLightRadius = radius;
        return this;
    }

    public HighLightView setAnchor(View anchor) {
        return anchor(anchor);
    }

    public HighLightView setIntercept(boolean intercept) {
        return intercept(intercept);
    }

    public HighLightView setTipView(View tipView) {
        return tipView(tipView);
    }

    /** TOP_RIGHT places the tip to the right of the anchor, level with its top. */
    public HighLightView setLocationType(LOCATIONTYPE location) {
        return tipLocation(location);
    }

    public HighLightView setMaskType(MASK_TYPE type) {
        return maskType(type);
    }

    public HighLightView setMaskPadding(int padding) {
        return setHighLightPadding(padding);
    }

    /** Puts the mask over the activity's content, the tip placed beside the anchor. */
    public void show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] at = new int[2];
        int[] origin = new int[2];
        anchor.getLocationInWindow(at);
        decor.getLocationInWindow(origin);
        // Both positions are in window coordinates, so the difference is the anchor's place in the
        // decor view, which is also this view's frame once it is added at the decor's top-left.
        float left = at[0] - origin[0], top = at[1] - origin[1];
        // Example: an anchor at (100, 200), 80 × 40, with padding 10 gives a hole from (90, 190)
        // to (190, 250).
        hole.set(left - highLightPadding, top - highLightPadding, left + anchor.getWidth() + highLightPadding, top + anchor.getHeight() + highLightPadding);
        if (tipView != null) {
            // UNSPECIFIED with size 0 lets the tip report its natural size, which the placement
            // below needs before layout.
            tipView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int w = tipView.getMeasuredWidth(), h = tipView.getMeasuredHeight();
            // TOP puts the tip's bottom on the hole's top and LEFT its right edge on the hole's
            // left; BOTTOM goes below the hole. Each lines up with the hole's left or top edge.
            switch (tipLocation) {
                case TOP: lp.leftMargin = (int) hole.left; lp.topMargin = (int) hole.top - h; break;
                case BOTTOM: lp.leftMargin = (int) hole.left; lp.topMargin = (int) hole.bottom; break;
                case LEFT: lp.leftMargin = (int) hole.left - w; lp.topMargin = (int) hole.top; break;
                // RIGHT and TOP_RIGHT both land here: right of the hole, level with its top.
                default: lp.leftMargin = (int) hole.right; lp.topMargin = (int) hole.top; break;
            }
            // Offsets apply after placement; margins are clamped at 0 so the tip never starts past
            // the left or top edge. E.g. a tip 60 px tall above a hole whose top is at 30 gives
            // -30, then 0.
            lp.leftMargin = Math.max(0, lp.leftMargin + offsetX);
            lp.topMargin = Math.max(0, lp.topMargin + offsetY);
            addView(tipView, lp);
        }
        // Full size over the decor view and added last, so it covers the whole window content.
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (stateListener != null) stateListener.onShow(this);
    }

    public void remove() {
        // Detaches only when attached, but both listeners are told either way.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (stateListener != null) stateListener.onRemove(this);
        if (onRemoved != null) onRemoved.run();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dark layer goes over the whole view first; the hole paint then clears pixels out of
        // it.
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        if (maskType == MASK_TYPE.CIRCLE) {
            // The radius is half the hole's longer side, so the circle spans that side; e.g. a 100
            // × 40 hole gives radius 50, reaching 30 px above and below it.
            canvas.drawCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, holePaint);
        } else if (maskType == MASK_TYPE.ROUNDRECT) {
            canvas.drawRoundRect(hole, highLightRadius, highLightRadius, holePaint);
        } else {
            canvas.drawRect(hole, holePaint);
        }
        // The tip, being a child, is drawn after this by dispatchDraw, so it stays above the mask.
        super.onDraw(canvas);
    }
}
