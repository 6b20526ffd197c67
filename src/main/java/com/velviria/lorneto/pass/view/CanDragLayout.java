/*
 * A drag moves a child by changing its translation, not its layout position, so layout passes
 * leave the offset alone. onInterceptTouchEvent records the touched child and the start point on
 * down, and takes over the gesture once a move passes the touch slop. From then on onTouchEvent
 * applies and clamps the offset, and up or cancel ends the drag. The prohibit flag, from XML or
 * setProhibit, switches both off.
 */
package com.velviria.lorneto.pass.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.velviria.lorneto.R;

/**
 * A FrameLayout whose children can be dragged around inside it (unless app:prohibit is set). A touch
 * that moves less than the touch slop stays a click on the child; touches beside the children pass
 * through to the views below.
 */
public class CanDragLayout extends FrameLayout {
    /**
     * Scaled touch slop for this display: how far a finger may wander before a move counts as a
     * drag.
     */
    private final int touchSlop;
    private boolean prohibit;
    private View dragView;
    /**
     * Touch point and the child's translation at the down event; each move is offset from these,
     * not from the previous move.
     */
    private float downX, downY, startTx, startTy;
    private boolean dragging;

    public CanDragLayout(Context context) {
        this(context, null);
    }

    public CanDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CanDragLayout);
        prohibit = a.getBoolean(R.styleable.CanDragLayout_prohibit, false);
        a.recycle();
    }

    public void setProhibit(boolean prohibit) {
        this.prohibit = prohibit;
    }

    private View childAt(float x, float y) {
        Rect r = new Rect();
        // Walks from the last child down, so the topmost child under the point is chosen when
        // children overlap.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            // getHitRect includes translation, so a child that has already been dragged is found
            // at its moved position.
            child.getHitRect(r);
            if (child.getVisibility() == VISIBLE && r.contains((int) x, (int) y)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (prohibit) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // With no visible child under the finger, dragView stays null, the gesture is
                // never intercepted, and it goes on to whatever is below.
                dragView = childAt(ev.getX(), ev.getY());
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();
                if (dragView != null) {
                    startTx = dragView.getTranslationX();
                    startTy = dragView.getTranslationY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 8px, a move of (5, 6) is about 7.8px and is still a click, while
                // (6, 8) is 10px and starts the drag.
                if (dragView != null && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the child, which then gets ACTION_CANCEL; before
        // that, the child sees the down and small moves as its own click.
        return dragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false on a down that reached here with no child hit leaves the gesture to the
        // views below.
        if (prohibit || dragView == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Set here as well because a gesture can reach this method without the slop check:
            // when the touched child does not consume the down, this layout takes it, and every
            // later move drags.
            dragging = true;
            // Down at x 100 with translation 20, then a move to x 130, gives tx 50.
            float tx = startTx + ev.getX() - downX;
            float ty = startTy + ev.getY() - downY;
            // Keeps the child inside this layout.
            tx = Math.max(-dragView.getLeft(), Math.min(tx, getWidth() - dragView.getRight()));
            // A child with top 40 and bottom 140 in a 400-high layout keeps ty between -40 and
            // 260.
            ty = Math.max(-dragView.getTop(), Math.min(ty, getHeight() - dragView.getBottom()));
            dragView.setTranslationX(tx);
            dragView.setTranslationY(ty);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            // Clearing dragView ends the gesture; the next down picks a child afresh.
            dragView = null;
        }
        return true;
    }
}
