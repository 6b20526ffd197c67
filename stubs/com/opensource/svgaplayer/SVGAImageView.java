// Stand-in for SVGAPlayer's SVGAImageView (library not served): an ImageView whose animation has no frames, so
// startAnimation only marks it running and the callback never hears of a step or an end.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGACallback callback;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * This only sets the flag; SVGAPlayer's view plays the frames and reports steps and the finish
     * to its callback.
     */
    public void startAnimation() {
        animating = getDrawable() instanceof SVGADrawable;
    }
}
