/*
 * Draws one bitmap through the transformation matrix kept by MatrixElement, so its size is the
 * bitmap's pixel size and its position comes from the matrix.
 */
package app.guide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BitmapElement extends MatrixElement {
    private Paint paint;

    private Bitmap bitmap;

    public BitmapElement(Bitmap bitmap) {
        // The paint exists before any bitmap is set, so setAlpha works at any time; a null bitmap
        // makes draw and both size getters fail.
        initPaint();
        setBitmap(bitmap);
    }

    private void initPaint() {
        paint = new Paint();
    }

    @Override
    protected void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, getMatrix(), paint);
    }

    @Override
    public float getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public float getWidth() {
        return bitmap.getWidth();
    }

    public void setAlpha(int alpha) {
        // Android Paint alpha ranges from 0 (transparent) to 255 (opaque).
        paint.setAlpha(alpha);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
