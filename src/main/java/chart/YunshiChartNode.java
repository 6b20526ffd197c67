/*
 * Adds a drawing element to the guide when the node attaches, reading the point data and grid
 * shape from the guide's attributes once. The element draws a light grey grid and then a red
 * polyline with a dot at each point, centred in its column. Sizes come from the canvas on every
 * draw, so the chart follows the canvas size. Without the point attribute nothing is added.
 */
package chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.guide.Element;
import app.guide.GuideController;
import app.guide.GuideNode;

/**
 * Line chart of the fortune points: a grid of "row" x "column" cells inside "margin", and the
 * points of "yunshi_piont" (1 = bottom line ... row + 1 = top line) joined by a line.
 */
public class YunshiChartNode extends GuideNode {

    @Override
    protected void onAttach() {
        super.onAttach();
        final GuideController guide = getGuide();
        final int[] points = guide.getAttribute("yunshi_piont");
        if (points == null) return;
        final int rows = guide.getAttributeOrDefault("row", 4);
        // Columns default to the number of points, giving one column per point.
        final int columns = guide.getAttributeOrDefault("column", points.length);
        final int margin = guide.getAttributeOrDefault("margin", 0);
        guide.addElement(new Element() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void draw(Canvas canvas) {
                float width = canvas.getWidth() - 2f * margin;
                float height = canvas.getHeight() - 2f * margin;
                // Skips drawing when the margins leave no room on the canvas.
                if (width <= 0 || height <= 0) return;
                paint.setColor(Color.LTGRAY);
                paint.setStrokeWidth(1);
                // Draws rows + 1 horizontal lines, bounding rows cells.
                for (int r = 0; r <= rows; r++) {
                    float y = margin + height * r / rows;
                    canvas.drawLine(margin, y, margin + width, y, paint);
                }
                for (int c = 0; c <= columns; c++) {
                    float x = margin + width * c / columns;
                    canvas.drawLine(x, margin, x, margin + height, paint);
                }
                paint.setColor(Color.RED);
                paint.setStrokeWidth(3);
                float lastX = 0, lastY = 0;
                for (int i = 0; i < points.length; i++) {
                    // Centre of column i: with 4 columns, width 400 and margin 0, point 0 sits at
                    // x 50.
                    float x = margin + width * (i + 0.5f) / columns;
                    // Value 1 sits on the bottom line and value rows + 1 on the top. Example: rows
                    // 4, height 400, value 3 gives y = 400 - 200 = 200.
                    float y = margin + height - height * (points[i] - 1) / rows;
                    // Joins each point to the one before it; the first point gets only its dot.
                    if (i > 0) canvas.drawLine(lastX, lastY, x, y, paint);
                    canvas.drawCircle(x, y, 5, paint);
                    lastX = x;
                    lastY = y;
                }
            }
        });
    }
}
