// Stand-in for ScaleLayoutManager (com.leochuan:viewpager-layout-manager, not served): the pager row; items keep their size here.
package com.leochuan;

import android.content.Context;

public class ScaleLayoutManager extends ViewPagerLayoutManager {
    private final int itemSpace;
    private float minScale = 0.8f;
    private float moveSpeed = 1f;

    public ScaleLayoutManager(Context context, int itemSpace, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.itemSpace = itemSpace;
    }

    /**
     * Unused here: items keep full size; the library shrinks off-centre items.
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed;
    }
}
