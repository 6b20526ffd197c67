/*
 * Paints one Path with a paint set up through its setters; each draw uses the path's current
 * contents.
 */
package shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.guide.Element;

/** Draws its path with its own paint; the path may still be filled in after the shape is made. */
public class PathShape extends Element {
    private final Path path;
    /**
     * Fill style by default; setStyle(STROKE) gives an outline instead.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PathShape(Path path) {
        this.path = path;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    @Override
    protected void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
