/*
 * Easing curves over t in 0..1 that all map 0 to 0 and 1 to 1; DecorInterpolator reuses the title
 * curve, and no constructor keeps its activity.
 */
package omc.mmc.benmingfo;

import android.view.animation.Interpolator;

/** The altar screen's entrance curves: the title and the decoration ease out, the guide pulses in and out. */
class TitleInterpolator implements Interpolator {
    TitleInterpolator(MainActivity activity) {
    }

    @Override
    public float getInterpolation(float t) {
        // Quadratic ease-out: t = 0.5 gives 0.75.
        return 1f - (1f - t) * (1f - t);
    }
}

class DecorInterpolator extends TitleInterpolator {
    DecorInterpolator(MainActivity activity) {
        super(activity);
    }
}

class GuideInInterpolator implements Interpolator {
    GuideInInterpolator(MainActivity activity) {
    }

    @Override
    public float getInterpolation(float t) {
        // Sine ease-out with a fast start: t = 0.5 gives about 0.71.
        return (float) Math.sin(t * Math.PI / 2);
    }
}

class GuideOutInterpolator implements Interpolator {
    GuideOutInterpolator(MainActivity activity) {
    }

    @Override
    public float getInterpolation(float t) {
        // Cosine ease-in with a slow start: t = 0.5 gives about 0.29.
        return (float) (1 - Math.cos(t * Math.PI / 2));
    }
}
