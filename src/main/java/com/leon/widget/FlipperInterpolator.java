/*
 * Used as a scroll interpolator, returning (t - 1)³ + 1 for the elapsed fraction t.
 */
package com.leon.widget;

import android.view.animation.Interpolator;

/** Eases a page scroll out: fast at the start, slowing to rest. */
public class FlipperInterpolator implements Interpolator {
    public FlipperInterpolator(ScrollViewFlipper flipper) {
    }

    @Override
    public float getInterpolation(float t) {
        // For t = 0.5: t becomes -0.5, cubed -0.125, plus 1 gives 0.875, so most of the distance
        // is covered in the first half.
        t -= 1.0f;
        return t * t * t + 1.0f;
    }
}
