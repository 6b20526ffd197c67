package guide;

import android.app.Activity;
import android.view.View;

import oms.mmc.lib_highlight.HighLightView;

/**
 * Shows guides one at a time: the next is handed to the listener when the shown one is removed or
 * leaves the window with its screen. A guide whose screen has closed is dropped.
 */
public class GuideHelper {
    private static final java.util.ArrayDeque<Object[]> queue = new java.util.ArrayDeque<>();
    private static boolean showing;
    private final GuideListener listener;

    public GuideHelper(GuideListener listener) {
        this.listener = listener;
    }

    public void enqueue(HighLightView view) {
        queue.add(new Object[]{listener, view});
        if (!showing) next();
    }

    private static void next() {
        Object[] item = queue.poll();
        showing = item != null;
        if (item == null) return;
        HighLightView view = (HighLightView) item[1];
        if (((Activity) view.getContext()).isDestroyed()) {
            next();
            return;
        }
        Runnable shown = new Runnable() {
            private boolean done;

            @Override
            public void run() {
                if (!done) {
                    done = true;
                    next();
                }
            }
        };
        view.setOnRemovedListener(shown);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                shown.run();
            }
        });
        ((GuideListener) item[0]).onShowGuide(view);
    }
}
