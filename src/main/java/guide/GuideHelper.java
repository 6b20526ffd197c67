/*
 * Queues guides across every GuideHelper through one static queue. Each entry pairs a view with
 * the listener of the helper that enqueued it.
 */
package guide;

import oms.mmc.lib_highlight.HighLightView;

/** Shows guides one at a time: the next is handed to the listener when the shown one is removed. */
public class GuideHelper {
    /**
     * Static, so guides from different helpers and screens share one order. Example: two helpers
     * enqueue A then B, and B is shown only after A is removed.
     */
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
        // When the shown view is removed, the next entry is polled; an empty queue sets showing to
        // false.
        view.setOnRemovedListener(GuideHelper::next);
        ((GuideListener) item[0]).onShowGuide(view);
    }
}
