/*
 * reset places a puff at starting alpha 200. Each step lifts it 3 px, shifts it sideways by the
 * shared noise and lowers alpha by 4, so a puff is drawn for 49 frames before step returns false.
 */
package omc.mmc.benmingfo.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** A puff of smoke rising from the censer and fading out. */
public class SmogSprite {
    private final Paint paint = new Paint();
    private float x;
    private float y;
    private int alpha;

    public void reset(float x, float y) {
        this.x = x;
        this.y = y;
        this.alpha = 200;
    }

    /** Moves one frame; false once the puff has faded. */
    public boolean step() {
        y -= 3;
        x += SmogNoise.noise(20);
        alpha -= 4;
        return alpha > 0;
    }

    public void draw(Canvas canvas, Bitmap bitmap) {
        paint.setAlpha(Math.max(0, alpha));
        // The bitmap's bottom centre sits on (x, y), so the puff grows upward from its anchor.
        canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight(), paint);
    }
}
