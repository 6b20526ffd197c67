/*
 * Gives an element a Matrix that accumulates translations and scalings, and reports positions by
 * mapping local points through it. Subclasses supply width and height; the center is the mapped
 * midpoint of that box.
 */
package app.guide;

import android.graphics.Matrix;

public abstract class MatrixElement extends Element {
    private Matrix matrix;

    public MatrixElement() {
        initMatrix();
    }

    private void initMatrix() {
        matrix = new Matrix();
    }

    public float[] getCenter() {
        float x = getWidth() / 2, y = getHeight() / 2;
        float[] centerPoint = {x, y};
        // Example: a 100 by 50 element after translate(10, 0) maps its local center (50, 25) to
        // (60, 25).
        return mapPoints(centerPoint);
    }

    protected Matrix getMatrix() {
        return matrix;
    }

    public float[] mapPoints(float... pointFS) {
        // The passed array is transformed in place and returned, so callers' arrays are
        // overwritten.
        matrix.mapPoints(pointFS);
        return pointFS;
    }

    public abstract float getHeight();

    public abstract float getWidth();

    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }

    public void scale(float sx, float sy, float... xy) {
        if (xy.length != 2) {
            // Without exactly two pivot values, the element scales about its current mapped
            // center.
            xy = getCenter();
        }
        matrix.postScale(sx, sy, xy[0], xy[1]);
    }

    public void centerHorizontally(float screenWidth) {
        // Moves the center to x equal to the argument: with center x 60 and argument 540 it shifts
        // by 480, so passing half the screen width centers it.
        matrix.postTranslate(screenWidth - getCenter()[0], 0);
    }

    public void centerVertically(float screenHeight) {
        matrix.postTranslate(0, screenHeight - getCenter()[1]);
    }

}
