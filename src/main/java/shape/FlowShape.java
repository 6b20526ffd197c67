/*
 * One particle of a rising-dot effect: move advances it by its own speed and draw paints it.
 * Placement waits until the first move.
 */
package shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

import oms.mmc.fu.view.ShapeEntity;

/** A golden dot of the given size rising through the area of a view, starting again below it when gone. */
public class FlowShape extends ShapeEntity {
    private static final Random RANDOM = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final View area;
    private final float size;
    /**
     * -1 means the dot is not placed yet; draw skips it until move places it.
     */
    private float x = -1;
    private float y;
    private final float speed;

    public FlowShape(double size, View area) {
        this.size = (float) size;
        this.area = area;
        // Between 1 and 4 pixels per move, so the dots rise at different rates.
        this.speed = 1 + RANDOM.nextFloat() * 3;
        paint.setColor(Color.argb(0x99, 0xFF, 0xD7, 0x00));
    }

    private void reset(boolean anywhere) {
        // At least 1, so an area that is not laid out yet still gives a usable range.
        int w = Math.max(1, area.getWidth());
        int h = Math.max(1, area.getHeight());
        x = RANDOM.nextFloat() * w;
        // The first placement is anywhere in the area. Later ones start one size below the bottom
        // edge, so the dot rises into view.
        y = anywhere ? RANDOM.nextFloat() * h : h + size;
    }

    @Override
    public void move() {
        if (x < 0) {
            reset(true);
        }
        y -= speed;
        // Starts over once the dot has risen a full size above the top.
        if (y < -size) {
            reset(false);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (x >= 0) {
            // The radius is a quarter of size.
            canvas.drawCircle(x, y, size / 4, paint);
        }
    }
}
