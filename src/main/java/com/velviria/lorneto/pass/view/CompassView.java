/*
 * Keeps the last azimuth and tilt passed to updateDirection and redraws. onDraw rotates the canvas
 * by minus the azimuth around the centre, lets ImageView draw the dish, restores, then draws the
 * bubble unrotated. fitSize makes the view square and marks it ready. scale and reset change a
 * zoom applied as the view's scale, and the listener hears only when the zoom crosses 1 in either
 * direction. The dish bitmap belongs to this view: replacing or releasing it can recycle the old
 * one.
 */
package com.velviria.lorneto.pass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The compass dish, turned against the azimuth so its north stays north, with a level bubble
 * moved by the tilt. Zooming past the fitted size opens full screen; back to it closes it.
 */
public class CompassView extends AppCompatImageView {
    private static final float MIN_SCALE = 0.6f;
    private static final float MAX_SCALE = 2.5f;

    /**
     * Translucent green, alpha 160, for the level bubble.
     */
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float degree;
    /**
     * Two components, x then y, each multiplied by the dish radius; {0, 0} puts the bubble at the
     * centre.
     */
    private double[] tilt = {0, 0};
    private float scale = 1f;
    /**
     * False until fitSize has run with a positive size.
     */
    private boolean ready;
    private Bitmap dish;
    private OnFullScreenListener fullScreenListener;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubblePaint.setColor(Color.argb(160, 0, 160, 0));
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        fullScreenListener = listener;
    }

    /** The downloaded dish, or the default dish resource when there is none; recycleOld frees the dish shown before. */
    public void setLuoPanBitmap(Bitmap bitmap, int defaultRes, boolean recycleOld) {
        Bitmap old = dish;
        dish = bitmap;
        if (bitmap != null) setImageBitmap(bitmap);
        else setImageResource(defaultRes);
        // Only a different bitmap is recycled, so passing the shown bitmap again keeps it usable;
        // callers must not draw the old bitmap after it has been replaced with recycleOld set.
        if (recycleOld && old != null && old != bitmap) old.recycle();
    }

    /** degree: azimuth 0..360; sinCos: the tilt components the bubble moves by. */
    public void updateDirection(float degree, double[] sinCos) {
        this.degree = degree;
        // The array is stored, not copied, so later changes to it by the caller move the bubble on
        // the next draw; it needs at least two entries.
        this.tilt = sinCos;
        invalidate();
    }

    public boolean isReady() {
        return ready;
    }

    /** Whether the dish takes touches (zoom); the office and flying-star screens show it still. */
    public void setIsNeedHandleTouchEvent(boolean handle) {
        // Only the clickable flag changes; scale and reset still work either way.
        setClickable(handle);
    }

    /** Frees the dish picture when the screen goes. */
    public void release() {
        Bitmap old = dish;
        dish = null;
        setImageDrawable(null);
        // The image is cleared before recycling, so the view never draws a recycled bitmap.
        if (old != null && !old.isRecycled()) old.recycle();
    }

    /** Sizes the dish to the space between topMargin and bottom of an anchor of width x height. */
    public void fitSize(int width, int height, int topMargin, int bottom) {
        // A 1080x1600 anchor with bottom 1400 and top margin 200 gives min(1080, 1400 - 200) =
        // 1080; with bottom 1000 it gives 800.
        int size = Math.min(width, Math.min(height, bottom) - topMargin);
        // A zero or negative size, such as a bottom above the top margin, leaves the view unsized
        // and not ready.
        if (size <= 0) return;
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Without layout params the size is not applied, yet the view still counts as ready.
        if (lp != null) {
            lp.width = size;
            lp.height = size;
            if (lp instanceof ViewGroup.MarginLayoutParams) ((ViewGroup.MarginLayoutParams) lp).topMargin = topMargin;
            setLayoutParams(lp);
        }
        ready = true;
    }

    /** Multiplies the zoom, kept within 0.6..2.5. */
    public void scale(float factor) {
        // At 2.0 a factor of 1.5 would give 3.0 and is held at 2.5; at 0.7 a factor of 0.5 would
        // give 0.35 and is held at 0.6.
        setZoom(Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor)));
    }

    /** Back to the fitted size, which closes full screen. */
    public void reset() {
        setZoom(1f);
    }

    private void setZoom(float newScale) {
        // A zoom above 1 means full screen. Comparing before and after fires the listener only on
        // a crossing: 1.2 to 1.5 fires nothing, and 1.2 to 0.9 fires closed.
        boolean wasFull = scale > 1f;
        scale = newScale;
        setScaleX(newScale);
        setScaleY(newScale);
        boolean full = newScale > 1f;
        if (fullScreenListener != null && full != wasFull) {
            if (full) fullScreenListener.onFullScreenOpened();
            else fullScreenListener.onFullScreenClosed();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.save();
        // Rotating by minus the azimuth: facing 90° turns the dish 90° anticlockwise, so its north
        // mark keeps pointing north.
        canvas.rotate(-degree, cx, cy);
        super.onDraw(canvas);
        // Restored before the bubble is drawn, so the bubble moves only with the tilt and does not
        // turn with the dish.
        canvas.restore();
        float r = Math.min(cx, cy);
        // The bubble's radius is a twelfth of the dish radius; with r 300 and a tilt x of 0.1, it
        // sits 30px right of centre.
        canvas.drawCircle(cx + (float) (tilt[0] * r), cy + (float) (tilt[1] * r), r / 12f, bubblePaint);
    }

    public interface OnFullScreenListener {
        void onFullScreenOpened();

        void onFullScreenClosed();
    }
}
