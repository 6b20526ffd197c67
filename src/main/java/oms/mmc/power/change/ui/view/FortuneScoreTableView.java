/*
 * Custom view that plots one row of scores as a line of dots joined by segments, with each value
 * written above its dot. setupFortuneScore stores the rows and asks for a redraw. onDraw then
 * reads only the first row, spreads its points evenly across the width, and maps 100 to the top of
 * the area below the label space and 0 to the bottom.
 */
package oms.mmc.power.change.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The week's score table: the line of the seven days' daily scores (0..100). Of the rows the view
 * model hands over (0 daily, 1 career, 2 wealth, 3 emotion) it draws the daily one.
 */
public class FortuneScoreTableView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null: it starts empty and setupFortuneScore turns null into empty.
     */
    private int[][] scores = new int[0][];

    public FortuneScoreTableView(Context context) {
        this(context, null);
    }

    public FortuneScoreTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.rgb(0xC8, 0x3C, 0x23));
        linePaint.setStrokeWidth(4f);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(28f);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setupFortuneScore(int[][] scores) {
        this.scores = scores == null ? new int[0][] : scores;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without a non-empty first row.
        if (scores.length == 0 || scores[0] == null || scores[0].length == 0) {
            return;
        }
        int[] line = scores[0];
        // Each point sits in the middle of its own column. With 7 scores on a 700 px view, stepX
        // is 100 and x runs 50, 150, …, 650.
        float stepX = getWidth() / (float) line.length;
        // Leaves 1.5 text heights (42 px at size 28) above the plot, so the label of a 100 score
        // still fits.
        float top = textPaint.getTextSize() * 1.5f;
        float height = getHeight() - top;
        float lastX = 0f;
        float lastY = 0f;
        for (int i = 0; i < line.length; i++) {
            float x = stepX * (i + 0.5f);
            // Clamped to 0..100 before mapping. With a 342 px view, height is 300, so a score of
            // 75 gives y = 42 + 300 × 25 / 100 = 117.
            float y = top + height * (100 - Math.max(0, Math.min(100, line[i]))) / 100f;
            // A segment from the previous point; the first point only gets its dot.
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            canvas.drawCircle(x, y, 6f, linePaint);
            // The label shows the unclamped score, 12 px above the dot.
            canvas.drawText(String.valueOf(line[i]), x, y - 12f, textPaint);
            lastX = x;
            lastY = y;
        }
    }
}
