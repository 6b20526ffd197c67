/*
 * Draws one anti-aliased circle for a scene. The setters only store the centre, radius, style and
 * colour, and draw reads them all in one drawCircle call.
 */
package com.velviria.lorneto.pass.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.guide.Element;

/** A round dot of a scene, centred on x/y. */
public class DotShape extends Element {
    private float x;
    private float y;
    private float radius;
    /**
     * Each dot has its own Paint, so style and colour changes stay with this dot. Until they are
     * set, it fills in black.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    protected void draw(Canvas canvas) {
        canvas.drawCircle(x, y, radius, paint);
    }
}
