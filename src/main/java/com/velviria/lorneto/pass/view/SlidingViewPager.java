/*
 * Turns ViewPager's drag handling on or off with one flag, which is read at every touch event.
 */
package com.velviria.lorneto.pass.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off; pages still change through setCurrentItem.
 */
public class SlidingViewPager extends ViewPager {
    private boolean slidingEnabled = true;

    public SlidingViewPager(Context context) {
        super(context);
    }

    public SlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, this returns false without asking ViewPager, so the gesture is never
        // taken from the child views.
        return slidingEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, the pager consumes nothing, and the && skips super entirely, so ViewPager
        // never starts a drag.
        return slidingEnabled && super.onTouchEvent(ev);
    }
}
