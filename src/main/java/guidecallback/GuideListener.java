/*
 * Callbacks from GuideController for a tap on an item, for the items first shown, and for closing.
 */
package guidecallback;

import java.util.List;

import guidemodel.GuideItem;

/** Events of a GuideController. */
public interface GuideListener {
    void onItemClick(GuideItem item, int index);

    void onItemsShown(List<GuideItem> items);

    void onDismiss();
}
