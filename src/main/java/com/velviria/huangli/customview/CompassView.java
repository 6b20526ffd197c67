/*
 * Draws the whole compass in onDraw from state that the setters store before calling invalidate:
 * the azimuth and tilt from updateDirection, the five god degrees, and the index of the god to
 * show. Every position is measured from the view's centre. The shown god's icon centre and size
 * are kept from the last draw, so onTouchEvent can hit-test a tap against them. A showJiShen of
 * -1, its start value, hides the icon and turns off the tap.
 */
package com.velviria.huangli.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velviria.huangli.R;

/**
 * The caiwei compass: a dish with its eight directions that turns against the azimuth so that its
 * north stays north, a fixed pointer on top, a level bubble moved by the tilt, and the icon of the
 * chosen god (0 yang noble, 1 yin noble, 2 joy, 3 life gate, 4 wealth) at that god's degree on the
 * dish. A tap on the god's icon asks the listener for its detail.
 */
public class CompassView extends View {

    public interface OnCompassViewClickListener {
        void onDirectionDetailClick(int direction);
    }

    /**
     * The order of these icons fixes the god indices that setShowJiShen and shenDegrees use.
     */
    private static final int[] SHEN_ICONS = {R.drawable.alc_luopan_yang, R.drawable.alc_luopan_ying,
            R.drawable.alc_luopan_xishen, R.drawable.alc_luopan_shengmen, R.drawable.alc_luopan_caishen};

    private final Paint dishPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable pointer;
    private final Drawable bubble;
    private final Drawable[] shenIcons = new Drawable[SHEN_ICONS.length];
    /**
     * Degrees clockwise from the dish's north, one for each icon index; at azimuth 0, a god at 90
     * is drawn straight right of the centre.
     */
    private int[] shenDegrees = new int[SHEN_ICONS.length];
    private int showJiShen = -1;
    private float degree;
    private double[] tilt = {0, 0};
    /**
     * Centre of the last drawn god icon, with its half-size in iconRadius; all three stay 0 until
     * a draw shows a god.
     */
    private float shenX;
    private float shenY;
    private float iconRadius;
    private OnCompassViewClickListener listener;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dishPaint.setColor(ContextCompat.getColor(context, R.color.alc_luopan_circle));
        linePaint.setColor(0xFFFFFFFF);
        linePaint.setStrokeWidth(2);
        pointer = ContextCompat.getDrawable(context, R.drawable.alc_luopan_pointer);
        bubble = ContextCompat.getDrawable(context, R.drawable.alc_luopan_bubble);
        for (int i = 0; i < SHEN_ICONS.length; i++) {
            shenIcons[i] = ContextCompat.getDrawable(context, SHEN_ICONS[i]);
        }
    }

    public void setOnCompassViewClickListener(OnCompassViewClickListener listener) {
        this.listener = listener;
    }

    /** The five gods' degrees on the dish, in the order of the god indices. */
    public void setShenDegrees(int[] degrees) {
        shenDegrees = degrees;
        invalidate();
    }

    /** Which god's icon is shown on the dish. */
    public void setShowJiShen(int index) {
        showJiShen = index;
        invalidate();
    }

    /** degree: the azimuth 0..360; sinCos: the tilt the bubble moves by. */
    public void updateDirection(float degree, double[] sinCos) {
        this.degree = degree;
        this.tilt = sinCos;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // E.g. a 400x600 view gives centre (200,300), radius 180 and an icon half-size of 30.
        float radius = Math.min(cx, cy) * 0.9f;
        iconRadius = radius / 6;
        canvas.drawCircle(cx, cy, radius, dishPaint);
        for (int i = 0; i < 8; i++) {
            // Each line is turned back by the azimuth: at azimuth 90 the north line (i = 0) runs
            // left, from (200,300) to (20,300) in the example.
            double a = Math.toRadians(i * 45 - degree);
            canvas.drawLine(cx, cy, cx + (float) (Math.sin(a) * radius), cy - (float) (Math.cos(a) * radius), linePaint);
        }
        if (showJiShen >= 0 && showJiShen < shenIcons.length) {
            double a = Math.toRadians(shenDegrees[showJiShen] - degree);
            // The god sits at 0.7 of the radius, 126 px from the centre in the example.
            shenX = cx + (float) (Math.sin(a) * radius * 0.7);
            shenY = cy - (float) (Math.cos(a) * radius * 0.7);
            drawAt(canvas, shenIcons[showJiShen], shenX, shenY, iconRadius);
        }
        // The bubble moves by the tilt times the radius, e.g. tilt (0.5, 0) on radius 180 puts it
        // 90 px right of the centre; its half-size is radius/12.
        drawAt(canvas, bubble, cx + (float) (tilt[0] * radius), cy + (float) (tilt[1] * radius), radius / 12);
        // The pointer stays at the top edge of the dish and is never turned.
        drawAt(canvas, pointer, cx, cy - radius, radius / 10);
    }

    private void drawAt(Canvas canvas, Drawable d, float x, float y, float half) {
        if (d == null) {
            return;
        }
        // Bounds are a square with sides of 2 × half around (x,y), cut to whole pixels.
        d.setBounds((int) (x - half), (int) (y - half), (int) (x + half), (int) (y + half));
        d.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming the down event lets this view receive the matching up event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        // Only a lift within iconRadius of the last drawn icon centre counts; any other touch goes
        // to the default handling.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null && showJiShen >= 0
                && Math.hypot(event.getX() - shenX, event.getY() - shenY) <= iconRadius) {
            listener.onDirectionDetailClick(showJiShen);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
