/*
 * A GridView that reports the full height of all its rows, so an enclosing scroll view does the
 * scrolling instead of the grid.
 */
package oms.mmc.fortune.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid that shows all its rows at full height, for use inside a scrolling page. */
public class NestGridView extends GridView {

    public NestGridView(Context context) {
        super(context);
    }

    public NestGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge bound lets GridView measure every row. Shifting right by 2 keeps the
        // size inside the bits a MeasureSpec has next to its mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
