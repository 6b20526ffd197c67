/*
 * Lets one Listener serve many views: each view gets its own ClickCallback with a fixed sourceId,
 * and a click reports that id, along with the view, to the shared listener.
 */
package callback;

import android.view.View;

/** A click listener of a data-binding layout: tells its binding which bound view was clicked. */
public final class ClickCallback implements View.OnClickListener {
    private final Listener listener;
    private final int sourceId;

    public ClickCallback(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(sourceId, view);
    }

    public interface Listener {
        void onClick(int sourceId, View view);
    }
}
