/*
 * A host ViewGroup calls these during its measure pass. adjustChildren overwrites each percent
 * child's width and height from the space the host is offered, and then the host measures.
 * handleMeasuredStateTooSmall can hand wrap_content back and ask for a second measure, and
 * restoreOriginalParams puts the declared sizes back after layout. The declared sizes and an
 * applied flag live in each child's PercentLayoutInfo, so adjust must come before restore; a
 * restore without an adjust changes nothing.
 */
package oms.mmc.fu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.velviria.lorneto.R;

/**
 * Sizes the children of a percent layout: a child's app:layout_widthPercent and
 * app:layout_heightPercent (fractions, e.g. "50%") are applied to its params as a share of the
 * parent's size before the parent measures, and the declared sizes are put back after layout.
 */
public class PercentLayoutHelper {
    private final ViewGroup host;

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    /** Params of a child that may carry percentages. */
    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    /** A child's percentages (-1 when not given) and its declared width and height. */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        int declaredWidth;
        int declaredHeight;
        /**
         * True from the first adjustChildren until the next restore, so the declared size is saved
         * only once even when the host measures several times in a row.
         */
        boolean applied;
    }

    /** The percentages in a child's attributes, or null when it gives none. */
    public static PercentLayoutInfo getPercentLayoutInfo(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentFrameLayout_Layout);
        PercentLayoutInfo info = new PercentLayoutInfo();
        // getFraction with base 1 turns "50%" into 0.5; -1 marks an attribute that is absent.
        info.widthPercent = a.getFraction(R.styleable.PercentFrameLayout_Layout_layout_widthPercent, 1, 1, -1f);
        info.heightPercent = a.getFraction(R.styleable.PercentFrameLayout_Layout_layout_heightPercent, 1, 1, -1f);
        a.recycle();
        // Null when neither percentage is given, so every pass skips that child.
        return info.widthPercent < 0 && info.heightPercent < 0 ? null : info;
    }

    /** Reads width and height, taking 0 for one that is left out instead of failing. */
    public static void fetchWidthAndHeight(ViewGroup.LayoutParams params, TypedArray array, int widthAttr, int heightAttr) {
        // With 0 as the default, a missing dimension becomes 0, which a percentage in
        // adjustChildren later overwrites.
        params.width = array.getLayoutDimension(widthAttr, 0);
        params.height = array.getLayoutDimension(heightAttr, 0);
    }

    /** Sets each child's width and height to its percentages of the space the parent is given. */
    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        // Percentages are of the content area, the offered size minus the host's padding; e.g.
        // 1000 px with 20 px padding on each side and 0.5 gives round(960 × 0.5) = 480 px.
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            PercentLayoutInfo info = infoOf(params);
            if (info == null) continue;
            // The declared size is saved only on the first pass since a restore; a later pass
            // would otherwise save the already overwritten size.
            if (!info.applied) {
                info.declaredWidth = params.width;
                info.declaredHeight = params.height;
                info.applied = true;
            }
            // Only a dimension with a percentage is overwritten; the other keeps its declared
            // value.
            if (info.widthPercent >= 0) params.width = Math.round(width * info.widthPercent);
            if (info.heightPercent >= 0) params.height = Math.round(height * info.heightPercent);
        }
    }

    /** Puts back the width and height each child declared. */
    public void restoreOriginalParams() {
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            PercentLayoutInfo info = infoOf(params);
            // Children never adjusted, or already restored, are left as they are.
            if (info == null || !info.applied) continue;
            params.width = info.declaredWidth;
            params.height = info.declaredHeight;
            info.applied = false;
        }
    }

    /**
     * A child whose content does not fit its percentage size and that declared wrap_content gets
     * wrap_content back; true when one did, so the parent measures again.
     */
    public boolean handleMeasuredStateTooSmall() {
        boolean again = false;
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            PercentLayoutInfo info = infoOf(child.getLayoutParams());
            if (info == null || !info.applied) continue;
            // A dimension goes back to wrap_content only when it came from a percentage, was
            // declared wrap_content, and was measured too small for its content. The later restore
            // writes back the same WRAP_CONTENT.
            if (info.widthPercent >= 0 && info.declaredWidth == ViewGroup.LayoutParams.WRAP_CONTENT
                    && (child.getMeasuredWidthAndState() & View.MEASURED_STATE_TOO_SMALL) != 0) {
                child.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                again = true;
            }
            if (info.heightPercent >= 0 && info.declaredHeight == ViewGroup.LayoutParams.WRAP_CONTENT
                    && (child.getMeasuredHeightAndState() & View.MEASURED_STATE_TOO_SMALL) != 0) {
                child.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                again = true;
            }
        }
        // When true, the host must measure again for the wrap_content sizes to take effect.
        return again;
    }

    private static PercentLayoutInfo infoOf(ViewGroup.LayoutParams params) {
        // Params that don't implement PercentLayoutParams count as having no percentages.
        return params instanceof PercentLayoutParams ? ((PercentLayoutParams) params).getPercentLayoutInfo() : null;
    }
}
