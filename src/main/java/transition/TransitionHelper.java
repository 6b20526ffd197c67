package transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.transition.Transition;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Fades a screen's views in and out around the window's shared-element transitions.
 */
public class TransitionHelper {

    private final Activity activity;
    private final List<View> hidden = new ArrayList<>();

    public TransitionHelper(Activity activity) {
        this.activity = activity;
    }

    /** Listens to the start of the window's enter transition, if it has one. */
    public void setStartListener(Transition.TransitionListener listener) {
        Transition transition = activity.getWindow().getSharedElementEnterTransition();
        if (transition != null) transition.addListener(listener);
    }

    /** Listens to the end of the window's enter transition, if it has one. */
    public void setEndListener(Transition.TransitionListener listener) {
        Transition transition = activity.getWindow().getSharedElementEnterTransition();
        if (transition != null) transition.addListener(listener);
    }

    public Animator animateIn(View view) {
        hidden.remove(view);
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 1f);
        animator.start();
        return animator;
    }

    public Animator animateOut(final View view) {
        if (!hidden.contains(view)) hidden.add(view);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (hidden.contains(view)) view.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
        return animator;
    }

    /** Shows again every view faded out. */
    public void reset() {
        for (View view : new ArrayList<>(hidden)) {
            view.setAlpha(1f);
            view.setVisibility(View.VISIBLE);
        }
        hidden.clear();
    }
}
