/*
 * Reserves a gap of spacing pixels to the right of and below every item, and paints those gaps in
 * one colour.
 */
package decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/** Draws grid lines of the given width and colour between the cells of a grid list. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final Paint paint = new Paint();

    public GridSpacingDecoration(Context context, int spacing, int colorRes) {
        this.spacing = spacing;
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every cell gets the gap, including the last column and row, so the grid also ends with a
        // line on its right and bottom edges.
        outRect.set(0, 0, spacing, spacing);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw paints beneath the items, into the offsets reserved above.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs down to bottom + spacing and so covers the corner, while the
            // bottom strip stops at the child's right edge. The corner is therefore painted once.
            // With spacing 2 and a child ending at (100, 50), the strips are (100, top, 102, 52)
            // and (left, 50, 100, 52).
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + spacing, child.getBottom() + spacing, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + spacing, paint);
        }
    }
}
