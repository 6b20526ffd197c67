/*
 * After an OK setup, and only while the manager still holds a helper, tells the manager billing is
 * ready and then queries owned products for its inventory listener.
 */
package oms.mmc.pay.braratra;

/** Once billing is ready, owned products are read back. */
class SetupListener implements IabHelper.OnIabSetupFinishedListener {
    private final BraraTraManagerV3 manager;

    SetupListener(BraraTraManagerV3 manager) {
        this.manager = manager;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (!result.isSuccess() || manager.mHelper == null) return;
        manager.onGMInitFinished();
        manager.mHelper.queryInventoryAsync(manager.mGotInventoryListener);
    }
}
