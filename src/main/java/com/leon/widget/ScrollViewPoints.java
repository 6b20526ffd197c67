/*
 * Shows a row of dot images in which one dot is marked active. addDot appends a dot drawn
 * inactive. setCurrentDot moves the active drawable from the dot stored in currentDot to the
 * requested child.
 */
package com.leon.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.leon.ResDrawable;

/**
 * 翻页指示点控件。
 */
public class ScrollViewPoints extends LinearLayout {

    private Drawable activeDrawable;
    private Drawable inactiveDrawable;

    /**
     * Starts at 0, but no dot is drawn active until setCurrentDot is first called.
     */
    private int currentDot = 0;
    /**
     * Pixels on each side, so neighbouring dots sit 10 px apart.
     */
    private int dotPadding = 5;

    public ScrollViewPoints(Context context, AttributeSet attrs) {
        super(context, attrs);
        activeDrawable = context.getResources().getDrawable(ResDrawable.point_selected);
        inactiveDrawable = context.getResources().getDrawable(ResDrawable.point_normal);
    }

    private void setDotState(ImageView v, boolean active) {
        v.setImageDrawable(active ? activeDrawable : inactiveDrawable);
    }

    /**
     * 增加一个点。
     */
    public final void addDot() {
        ImageView dotView = new ImageView(getContext());
        dotView.setPadding(dotPadding, 0, dotPadding, 0);
        dotView.setScaleType(ImageView.ScaleType.FIT_END);
        dotView.setImageDrawable(inactiveDrawable);
        addView(dotView);
    }

    /**
     * 设定某个点为选中状态。
     */
    public final void setCurrentDot(int dot) {
        ImageView current = (ImageView) getChildAt(dot);

        // An index outside the children yields null, so the call is ignored and currentDot keeps
        // its value.
        if (current != null) {
            ImageView from = (ImageView) getChildAt(currentDot);
            // Clearing before setting means passing the current index again still leaves that dot
            // active.
            setDotState(from, false);
            setDotState(current, true);
            currentDot = dot;
        }
    }
}
