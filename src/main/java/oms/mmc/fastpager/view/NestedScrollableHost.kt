/*
 * Handles touch conflicts between a ViewPager2 inside this layout and a ViewPager2 among its
 * ancestors. Every intercepted event passes through handleTouch first. handleTouch calls
 * requestDisallowInterceptTouchEvent on the parent to decide whether the inner or the outer pager
 * takes the drag. The position saved on ACTION_DOWN is what later ACTION_MOVE deltas are measured
 * from.
 */
package oms.mmc.fastpager.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

open class NestedScrollableHost constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    private var touchSlop = 0
    private var startX = 0f
    private var startY = 0f

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * The finger delta's sign is flipped because content scrolls opposite to the drag; a delta of
     * 30 queries direction -1. Values 0 and 1 match ViewPager2's horizontal and vertical
     * orientations.
     */
    private fun canScrollChild(orientation: Int, direction: Float): Boolean {
        val direction = -Math.signum(direction).toInt()
        when (orientation) {
            0 -> return getChild()?.canScrollHorizontally(direction) == true
            1 -> return getChild()?.canScrollVertically(direction) == true
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Depth-first search that returns the first ViewPager2 in child order, or null.
     */
    private fun findViewPager(viewGroup: ViewGroup): View? {
        for (i in 0 until viewGroup.childCount) {
            val view = viewGroup.getChildAt(i)

            if (view is ViewPager2) {
                return view
            } else if (view is ViewGroup) {
                val foundWebView = findViewPager(view)
                if (foundWebView != null) {
                    return foundWebView
                }
            }
        }

        return null
    }

    private fun handleTouch(e: MotionEvent) {
        getParentViewPager()?.let {
            val orientation = it.orientation
            // If the inner pager cannot scroll either way along the outer pager's axis, the event
            // is left alone for the outer pager.
            if (!canScrollChild(orientation, -1F) && !canScrollChild(orientation, 1F)) {
                return
            }

            // save initial touch positions on ACTION_DOWN
            if (e.action == MotionEvent.ACTION_DOWN) {
                startX = e.x
                startY = e.y

                // The parent is blocked from intercepting only when the touch starts within the
                // inner pager's top and bottom. With no inner pager, handleTouch returns here.
                if (startY > (getChild()?.top ?: return)
                    && startY < (getChild()?.bottom ?: return))
                {
                    parent.requestDisallowInterceptTouchEvent(true)
                }

                return
            }

            // only override ACTION_MOVE
            if (e.action != MotionEvent.ACTION_MOVE) {
                return
            }

            // calculate horizontal and vertical magnitudes
            val magnitudeX = e.x - startX
            val magnitudeY = e.y - startY

            // check whether the parent pager is horizontal
            val isVerticalDrag = it.orientation == ViewPager2.ORIENTATION_HORIZONTAL
            val isHorizontalDrag = !isVerticalDrag

            // With a horizontal outer pager the x delta is halved, otherwise the y delta is; a
            // move of (40, 10) on a horizontal pager gives 20 and 10.
            val magnitudeAdjustedX = abs(magnitudeX) * (if (isVerticalDrag) 0.5F else 1F)
            val magnitudeAdjustedY = abs(magnitudeY) * (if (isHorizontalDrag) 0.5F else 1F)

            // only override drag events exceeding threshold
            if (magnitudeAdjustedX > touchSlop || magnitudeAdjustedY > touchSlop) {
                // When the dominant axis (1 if adjusted Y is larger, else 0) matches the outer
                // orientation, the inner pager keeps the drag only while it can scroll in the
                // finger's direction. Cross-axis drags go back to the parent. For (40, 10), axis 0
                // matches, so canScrollChild(0, 40) decides.
                if ((if (magnitudeAdjustedY > magnitudeAdjustedX) 1 else 0) == it.orientation) {
                    if (!canScrollChild(
                            orientation,
                            if (isVerticalDrag) magnitudeX else magnitudeY
                        )
                    ) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
    }

    private fun getChild(): View? {
        return findViewPager(this)
    }

    /**
     * Walks up from the direct parent and stops at the first ViewPager2 ancestor, or at a parent
     * that is not a View.
     */
    private fun getParentViewPager(): ViewPager2? {
        val parentView = parent
        if (parentView !is View) return null

        var v: View? = parentView
        while (v != null && v !is ViewPager2) {
            val parentP = v.parent
            v = if (parentP is View) parentP else null
        }

        return if (v is ViewPager2) v else null
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleTouch(e)
        return super.onInterceptTouchEvent(e)
    }
}
