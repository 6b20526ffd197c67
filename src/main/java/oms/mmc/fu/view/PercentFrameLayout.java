/*
 * Lays out children like a FrameLayout but lets them size themselves as a percentage of the
 * parent, using PercentLayoutHelper. Each child's LayoutParams holds percent info parsed from XML
 * attributes. Measuring rewrites child params from the parent's measure spec, and layout then
 * restores the original values so the next pass starts from them again.
 */
package oms.mmc.fu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PercentFrameLayout extends FrameLayout {
    private final PercentLayoutHelper layoutHelper = new PercentLayoutHelper(this);

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutHelper.restoreOriginalParams();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adjusts the children before measuring, so the parent's measurement uses the
        // percentage-derived sizes.
        layoutHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures a second time when the helper reports that a child ended up measured too small.
        if (layoutHelper.handleMeasuredStateTooSmall()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams
            implements PercentLayoutHelper.PercentLayoutParams {

        private PercentLayoutHelper.PercentLayoutInfo layoutInfo;

        /**
         * Reads the percentage attributes from the same attribute set as the standard frame
         * parameters.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            layoutInfo = PercentLayoutHelper.getPercentLayoutInfo(context, attrs);
        }

        /**
         * Leaves reading the width and height attributes to the helper instead of the default
         * FrameLayout handling.
         */
        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {
            PercentLayoutHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            return layoutInfo;
        }
    }

}
