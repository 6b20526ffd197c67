/*
 * A pair of callbacks for a guide's show and remove events.
 */
package guide;

import oms.mmc.lib_highlight.HighLightView;

/** Told when a guide is shown and when it is removed. */
public interface OnHighLightStateListener {
    void onShow(HighLightView target);

    void onRemove(HighLightView target);
}
