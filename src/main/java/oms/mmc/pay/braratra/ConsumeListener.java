/*
 * Turns a finished consume into the manager's result: success passes the purchase on as bought,
 * and failure passes it on with the billing response code.
 */
package oms.mmc.pay.braratra;

class ConsumeListener implements IabHelper.OnConsumeFinishedListener {
    private final BraraTraManagerV3 manager;

    ConsumeListener(BraraTraManagerV3 manager) {
        this.manager = manager;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        if (result.isSuccess()) manager.onBraraTraSuccessed(purchase);
        else manager.onBraraTraFailture(purchase, result.getResponse());
    }
}
