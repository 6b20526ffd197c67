/*
 * Puts each amulet in a corner chosen by its index (top-left, top-right, bottom-left,
 * bottom-right), sized 100 dp wide and 1.6 times as tall; index 4 wraps back to top-left.
 */
package oms.mmc.fu.view;

import android.content.Context;
import android.view.Gravity;

/** A sheet of four amulets, one in each corner. */
public class FourFuLayout extends UnknowFuLayout {
    private static final int[] GRAVITY = {Gravity.TOP | Gravity.START, Gravity.TOP | Gravity.END,
            Gravity.BOTTOM | Gravity.START, Gravity.BOTTOM | Gravity.END};

    public FourFuLayout(Context context) {
        super(context);
    }

    @Override
    protected LayoutParams placeOf(int index) {
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        return new LayoutParams(size, (int) (size * 1.6f), GRAVITY[index % GRAVITY.length]);
    }
}
