/*
 * Gives each child its layout params by index: 90 dp wide, 1.6 times as tall, with the gravity
 * taken from five positions.
 */
package oms.mmc.fu.view;

import android.content.Context;
import android.view.Gravity;

/** A sheet of five amulets: one in the middle, one in each corner. */
public class FiveFuLayout extends UnknowFuLayout {
    private static final int[] GRAVITY = {Gravity.CENTER, Gravity.TOP | Gravity.START, Gravity.TOP | Gravity.END,
            Gravity.BOTTOM | Gravity.START, Gravity.BOTTOM | Gravity.END};

    public FiveFuLayout(Context context) {
        super(context);
    }

    @Override
    protected LayoutParams placeOf(int index) {
        int size = (int) (90 * getResources().getDisplayMetrics().density);
        // Index 5 wraps back to the centre gravity through the modulo; at density 2.0 each child
        // is 180 x 288 px.
        return new LayoutParams(size, (int) (size * 1.6f), GRAVITY[index % GRAVITY.length]);
    }
}
