/*
 * Wraps one Play Billing client for one-time (INAPP) products. startSetup connects, and only an OK
 * answer marks it ready. launchPurchaseFlow looks up the product and starts the billing flow with
 * the pay key as the profile id. The client's single update listener then sends each purchased
 * item to the listener of the latest launch. Purchases are converted into this package's Purchase,
 * whose pay key is read back from that profile id. queryInventoryAsync and consumeAsync use the
 * same conversion and token.
 */
package oms.mmc.pay.braratra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oms.mmc.util.Logger;

/** In-app purchases of one-time products on Play Billing; the pay key travels as the obfuscated profile id. */
public class IabHelper {
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, List<Purchase> owned);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * True only after an OK setup; set false again on disconnect and on dispose.
     */
    boolean mSetupDone;
    private final BillingClient client;
    /**
     * Holds the listener of the latest launch. All purchase updates go to it, so a second launch
     * replaces the first one's listener.
     */
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context, String licenseKey) {
        client = BillingClient.newBuilder(context).enablePendingPurchases().setListener((result, purchases) -> {
            // Read once into a local, so a replacement during the loop cannot split the reports;
            // updates that arrive before any launch are dropped.
            OnIabPurchaseFinishedListener listener = purchaseListener;
            if (listener == null) return;
            List<Purchase> bought = convert(purchases);
            // An update with no purchased item, such as a cancel or an error, still reports once
            // with a null purchase; otherwise each purchased item reports on its own with the same
            // result.
            if (bought.isEmpty()) listener.onIabPurchaseFinished(result(result), null);
            for (Purchase purchase : bought) listener.onIabPurchaseFinished(result(result), purchase);
        }).build();
    }

    private static IabResult result(BillingResult result) {
        return new IabResult(result.getResponseCode(), result.getDebugMessage());
    }

    private static List<Purchase> convert(List<com.android.billingclient.api.Purchase> purchases) {
        List<Purchase> out = new ArrayList<>();
        if (purchases == null) return out;
        for (com.android.billingclient.api.Purchase p : purchases) {
            // Items in any state but PURCHASED are skipped, so a pending purchase reports as no
            // purchase at all.
            if (p.getPurchaseState() != com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) continue;
            AccountIdentifiers ids = p.getAccountIdentifiers();
            // Only the first product of a purchase is kept; a purchase with no products gets a
            // null sku.
            String sku = p.getProducts().isEmpty() ? null : p.getProducts().get(0);
            // The pay key comes back from the profile id set at launch; a purchase without one
            // reports its sku as the pay key.
            String payload = ids != null && ids.getObfuscatedProfileId() != null ? ids.getObfuscatedProfileId() : sku;
            out.add(new Purchase(sku, payload, p.getPurchaseToken()));
        }
        return out;
    }

    public void enableDebugLogging(boolean enable) {
        Logger.DEBUG = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only OK marks setup as done, but the listener is told either way.
                mSetupDone = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                listener.onIabSetupFinished(result(billingResult));
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing reconnects here; later calls go to a disconnected client until
                // startSetup runs again.
                mSetupDone = false;
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // Queries only one-time products, and convert drops those not yet purchased.
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (result, purchases) -> listener.onQueryInventoryFinished(result(result), convert(purchases)));
    }

    public void launchPurchaseFlow(final Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener,
            final String payload) {
        // Stored before the product lookup, so the update listener can reach it once the flow
        // ends.
        purchaseListener = listener;
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(sku)
                .setProductType(BillingClient.ProductType.INAPP).build();
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build(),
                (result, details) -> {
                    // An unknown product id reports a null purchase with the lookup's result,
                    // which may be OK; PurchaseListener counts a null purchase as a failure.
                    if (details == null || details.isEmpty()) {
                        listener.onIabPurchaseFinished(result(result), null);
                        return;
                    }
                    ProductDetails productDetails = details.get(0);
                    // The payload goes in as the flow's profile id, which convert later reads back
                    // as the pay key.
                    act.runOnUiThread(() -> client.launchBillingFlow(act, BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(Collections.singletonList(
                                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()))
                            .setObfuscatedProfileId(payload).build()));
                });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        // Consumes by purchase token and hands the listener the original purchase with the result,
        // whatever it is.
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.token).build(),
                (result, token) -> listener.onConsumeFinished(purchase, result(result)));
    }

    /** Play Billing answers through its own listener, not through activity results. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        // Ends the connection, so startSetup must run again before further calls.
        client.endConnection();
        mSetupDone = false;
    }
}
