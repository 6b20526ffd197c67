/*
 * Holds the drawing state of one animated sprite: alpha starting at 255, rotation at 0, an x/y
 * scale pair at 1 and an x/y offset pair at 0. Subclasses supply the bitmap and advance this state
 * in update. reset restores these transforms but leaves level and count untouched. The scale and
 * offset getters return the live arrays, so writing through them changes the sprite.
 */
package dialog;

import android.graphics.Bitmap;

public abstract class BaseSprite {
    protected int alpha;
    protected int count;
    protected int level;
    protected float[] offset;
    protected float rotation;
    protected float[] scale;

    public BaseSprite() {
        level = 0;
        count = 0;
        rotation = 0.0f;
        scale = new float[]{1.0f, 1.0f};
        offset = new float[]{0.0f, 0.0f};
        alpha = 255;
    }

    public abstract Bitmap createBitmap();

    public int getAlpha() {
        return alpha;
    }

    public int getCount() {
        return count;
    }

    public float getRotation() {
        return rotation;
    }

    public float[] getScale() {
        return scale;
    }

    public float[] getOffset() {
        return offset;
    }

    public int getLevel() {
        return level;
    }

    public boolean isVisible() {
        return true;
    }

    public void reset() {
        this.alpha = 255;
        this.rotation = 0.0f;
        float[] offset = this.offset;
        offset[0] = 0.0f;
        offset[1] = 0.0f;
        float[] scale = this.scale;
        scale[0] = 1.0f;
        scale[1] = 1.0f;
    }

    public abstract void update(float f);
}
