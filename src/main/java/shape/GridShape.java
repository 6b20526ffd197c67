/*
 * Draws a grid of stroked lines inside its bounds. getX and getY also give callers the line
 * positions, so other elements can be placed on the grid. Set both counts before drawing; each
 * must be at least 1.
 */
package shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.guide.Element;

/**
 * A table of rowCount x columnCount cells inside left/top/right/bottom. Columns are counted from
 * the left edge and rows from the bottom edge, so getY(0) is the bottom line.
 */
public class GridShape extends Element {
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;
    private int rowCount = 1;
    private int columnCount = 1;
    /**
     * Stroke style with the default width and color, which draws a black hairline unless they are
     * set.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GridShape(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setLineWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public void setLineColor(int color) {
        paint.setColor(color);
    }

    /** x of the column line at index (0 = left edge, columnCount = right edge). */
    public float getX(int column) {
        // E.g. left 0, right 300 and columnCount 3 give getX(1) = 100 and getX(3) = 300.
        return left + (right - left) * column / columnCount;
    }

    /** y of the row line at index (0 = bottom edge, rowCount = top edge). */
    public float getY(int row) {
        // E.g. top 0, bottom 200 and rowCount 4 give getY(1) = 150 and getY(4) = 0.
        return bottom - (bottom - top) * row / rowCount;
    }

    @Override
    protected void draw(Canvas canvas) {
        // Draws rowCount + 1 horizontal lines, the outer edges included; the columns below work
        // the same way.
        for (int r = 0; r <= rowCount; r++) {
            float y = getY(r);
            canvas.drawLine(left, y, right, y, paint);
        }
        for (int c = 0; c <= columnCount; c++) {
            float x = getX(c);
            canvas.drawLine(x, top, x, bottom, paint);
        }
    }
}
