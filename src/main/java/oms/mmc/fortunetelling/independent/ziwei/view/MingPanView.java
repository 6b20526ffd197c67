/*
 * Shows a chart drawn by a MingPanAdapter. Each draw passes the canvas and the view's size to the
 * adapter. A finger lift is turned into a branch by the adapter, and that branch goes back to the
 * same adapter as a palace click. With no adapter set, the view draws only its base and leaves
 * touches to View.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import mingpan.MingPanAdapter;

/**
 * The ziwei chart view; its adapter draws the palaces and handles taps on them.
 */
public class MingPanView extends View {

    private MingPanAdapter adapter;

    public MingPanView(Context context) {
        super(context);
    }

    public MingPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMingAdapter(MingPanAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public MingPanAdapter getMingAdapter() {
        return adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The view is kept square: height takes the width, so a width of 1080 px gives 1080 by
        // 1080 whatever height the parent offers.
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter != null) adapter.draw(canvas, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            adapter.onPalaceClicked(adapter.branchAt(event.getX(), event.getY(), getWidth(), getHeight()));
            performClick();
        }
        // Returning true for every event, ACTION_DOWN included, keeps the gesture with this view,
        // so the later ACTION_UP reaches it.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
