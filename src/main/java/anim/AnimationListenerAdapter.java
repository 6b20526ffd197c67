/*
 * An empty listener base, so an anonymous subclass overrides only the callback it needs, such as
 * onAnimationEnd.
 */
package anim;

import android.view.animation.Animation;

/** An Animation.AnimationListener that does nothing; override what you need. */
public class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
