/*
 * The callback GuideHelper calls with a view when its turn comes.
 */
package guide;

import oms.mmc.lib_highlight.HighLightView;

/** Shows a guide when its turn in the GuideHelper queue comes. */
public interface GuideListener {
    void onShowGuide(HighLightView view);
}
