/*
 * Horizontal pager that lays its children side by side and scrolls between them, one page per view
 * width. Touches are intercepted once a horizontal move passes the touch slop and are then dragged
 * with scrollBy. On release the pager settles on a page chosen by fling velocity or by the nearest
 * half width. scrollToPage animates with a Scroller and sets pageChangePending, which
 * computeScroll later consumes to move the ScrollViewPoints indicator. onMeasure pins the scroll
 * position to currentPage after every measure pass.
 */
package com.leon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.HashSet;
import java.util.Iterator;

/**
 * ScrollViewFlipper 作为翻页控件。
 */
public class ScrollViewFlipper extends ViewGroup {

    // 当前页。
    private int currentPage = 0;
    // 要初始化的页。
    private int initialPage = 0;
    // 页面已改变，待通知
    private boolean pageChangePending = false;
    // 是否允许触摸
    private boolean touchEnabled = true;
    // 首末页可越界拖动的距离，小于0时不限制
    private int edgeLimit = -1;
    // 为true时不限制边缘拖动
    private boolean clampEdges = true;
    
    private float touchX;
    private float touchY;
    /**
     * 0 when idle and 1 once a horizontal drag has started; it decides whether touches are
     * intercepted from children.
     */
    private int dragging = 0;

    /**
     * The minimum horizontal distance in pixels before a move counts as a drag.
     */
    private int touchSlop;
    private Scroller scroller;

    private HashSet<OnPageChangeListener> listeners = new HashSet<OnPageChangeListener>();
    
    // 指示器。
    private ScrollViewPoints indicator;
    // flipper监听事件。
    private FlipperListener pageChangeListener;
    private VelocityTracker velocityTracker;

    // scroller缓冲。
    private FlipperInterpolator interpolator = new FlipperInterpolator(this);

    public ScrollViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The Scroller uses the custom interpolator, so page animations follow its easing curve.
        scroller = new Scroller(context, interpolator);
        currentPage = initialPage;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 子view measure结束，跳转到某个指定页面。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured with the pager's own specs, so each page is sized against the
        // pager's width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (pageChangeListener != null) {
            MeasureSpec.getSize(heightMeasureSpec);
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Re-pins the scroll to the current page. For example, page 2 on a 480 px width scrolls to
        // x 960.
        scrollTo(currentPage * width, 0);
    }

    /**
     * 当子view修改大小改变，重新layout
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();

        // Pages are placed left to right from x 0, ignoring l and t. GONE children take no slot.
        int childLeft = 0;

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child
                        .getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    /**
     * 重新scrollto
     */
    @Override
    public void computeScroll() {
        // While the animation runs, each frame scrolls to the Scroller's position, and
        // postInvalidate schedules the next computeScroll.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        // The pending flag is consumed once, so the indicator moves a single time per page change.
        if (pageChangePending) {
            pageChangePending = false;
            int page = currentPage;
            if (indicator != null) {
                indicator.setCurrentDot(page);
            }

            Iterator<OnPageChangeListener> pageChangeListenerIter = listeners
                    .iterator();
            while (pageChangeListenerIter.hasNext()) {
                @SuppressWarnings("unused")
                OnPageChangeListener pageChangeListener = pageChangeListenerIter
                        .next();
            }
        }
    }
    
    /**
     * 当自身处于拖动状态时，子view不会处理doubleClick、longclick、touch等事件.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = true;
        if (!touchEnabled) {
            // With touch disabled, the ViewGroup default decides, leaving events to the children.
            intercept = super.onInterceptTouchEvent(ev);
        } else {
            int action = ev.getAction();
            // Once a drag has started, moves are intercepted at once without testing the slop
            // again.
            if (!(action == MotionEvent.ACTION_MOVE && dragging != 0)) {
                float x = ev.getX();
                float y = ev.getY();
                int deltaX;
                switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchX = x;
                    touchY = y;
                    // A press during a running animation starts dragging immediately, so the
                    // moving page can be caught.
                    dragging = scroller.isFinished() ? 0 : 1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    deltaX = (int) Math.abs(touchX - x);
                    // Only horizontal distance counts. With a slop of 16 px, a 20 px sideways move
                    // starts a drag whatever the vertical motion.
                    if (deltaX > touchSlop) {
                        dragging = 1;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = 0;
                    break;
                }
                intercept = dragging != 0;
            }
        }
        return intercept;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handleTouchEv = true;
        if (!touchEnabled) {
            handleTouchEv = super.onTouchEvent(ev);
        } else {
            // 使用速度追踪（快速划屏）
            if (velocityTracker == null) {
                // The tracker is obtained lazily on the first event and recycled on UP, so one
                // exists per gesture.
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
            float x = ev.getX();
            ev.getY();
            int deltaX;
            int action = ev.getAction();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                touchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is positive when the finger moves left, which scrolls content right.
                // touchX is updated each move, so deltas are incremental.
                deltaX = (int) (touchX - x);
                int edgeLimit = this.edgeLimit;
                touchX = x;
                // Edge limits apply only when clampEdges is false and edgeLimit is non-negative.
                // With edgeLimit 50, the first page stops at x -50, and the last of 3 pages 480 px
                // wide stops at 50 + 960 = 1010.
                if (clampEdges == false && edgeLimit >= 0) {
                    int scrollX = getScrollX() + deltaX;
                    if (currentPage == 0) {
                        if (scrollX < -edgeLimit) {
                            scrollTo(-edgeLimit, 0);
                            break;
                        }
                    }
                    int rightScroll = edgeLimit
                            + ((getChildCount() - 1) * getWidth());
                    if (currentPage == getChildCount() - 1) {
                        if (scrollX > rightScroll) {
                            scrollTo(rightScroll, 0);
                            break;
                        }
                    }
                }
                scrollBy(deltaX, 0);
                break;
            case MotionEvent.ACTION_UP:
                VelocityTracker tracker = velocityTracker;
                // Velocity is in pixels per second.
                tracker.computeCurrentVelocity(1000);

                int xVelocity = (int) tracker.getXVelocity();
                // A fling faster than 600 px/s changes page. Positive velocity means the finger
                // moved right, which goes to the previous page.
                if (xVelocity > 600 && currentPage > 0) {
                    scrollToPage(currentPage - 1);
                } else if (xVelocity < -600
                        && currentPage < getChildCount() - 1) {
                    scrollToPage(currentPage + 1);
                } else {
                    int width = getWidth();
                    // Without a fling, the nearest page wins: at width 480 and scrollX 700, (700 +
                    // 240) / 480 = 1.
                    scrollToPage((getScrollX() + (width / 2)) / width);
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                // Clears the drag so the next gesture must pass the slop again.
                dragging = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                break;
            }
        }
        return handleTouchEv;
    }
    /**
     * 滑动到某个指定页面。
     * @param page 要滑去的页面。
     */
    private void scrollToPage(int page) {
        // Clamps to existing pages, so -1 becomes 0 and a page past the end becomes the last.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        int dx = (page * getWidth()) - getScrollX();
        if (dx != 0) {
            Scroller scroller = this.scroller;
            int scrollX = getScrollX();
            // The animation lasts 2 ms per pixel, so a 480 px move takes 960 ms.
            int duration = 2 * Math.abs(dx);
            scroller.startScroll(scrollX, 0, dx, 0, duration);
            // The notice is flagged only for a real page change. currentPage is updated at once,
            // before the animation ends, so onMeasure and later touches already use the target
            // page.
            if (currentPage != page) {
                pageChangePending = true;
            }
            currentPage = page;
            // invalidate leads to the draw pass that calls computeScroll, which drives the
            // animation.
            invalidate();
        }
    }

    @Override
    public void addView(View child) {
        // Only this single-argument overload adds an indicator dot for the new child.
        super.addView(child);
        if (indicator != null) {
            indicator.addDot();
        }
    }
}
