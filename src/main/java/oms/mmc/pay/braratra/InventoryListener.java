/*
 * After a successful owned-products query, hands each owned purchase to the manager as a success,
 * one call per purchase. A failed query reports nothing. Owned consumables are not consumed on
 * this path.
 */
package oms.mmc.pay.braratra;

import java.util.List;

/** Products already owned count as bought again (restore). */
class InventoryListener implements IabHelper.QueryInventoryFinishedListener {
    private final BraraTraManagerV3 manager;

    InventoryListener(BraraTraManagerV3 manager) {
        this.manager = manager;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, List<Purchase> owned) {
        if (!result.isSuccess()) return;
        for (Purchase purchase : owned) manager.onBraraTraSuccessed(purchase);
    }
}
