/*
 * Copies Play Billing product details into a GmProductDetails. The id, type and title are always
 * copied; the one-time price and the subscription offers are copied only where the details hold
 * them. Each subscription offer keeps its token and its pricing phases in Play's order.
 */
package payment;

import com.android.billingclient.api.ProductDetails;
import com.talvavan.pay.bean.GmProductDetails;

import java.util.ArrayList;
import java.util.List;

/** Turns Play product details into the plain GmProductDetails the pay results carry. */
public class ProductDetailsConverter {

    public static GmProductDetails convert(ProductDetails details) {
        // Null in gives null out, so callers must check the result.
        if (details == null) return null;
        GmProductDetails gm = new GmProductDetails();
        gm.setProductId(details.getProductId());
        gm.setProductType(details.getProductType());
        gm.setTitle(details.getTitle());
        ProductDetails.OneTimePurchaseOfferDetails oneTime = details.getOneTimePurchaseOfferDetails();
        // Only one-time products carry this offer; for a subscription the price fields stay unset.
        if (oneTime != null) {
            gm.setPriceAmountMicros(oneTime.getPriceAmountMicros());
            gm.setPriceCurrencyCode(oneTime.getPriceCurrencyCode());
        }
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        // Null for one-time products, so their offer list stays unset rather than empty.
        if (offers != null) {
            List<GmProductDetails.SubscriptionOffer> list = new ArrayList<>();
            for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                List<GmProductDetails.PricingPhase> phases = new ArrayList<>();
                for (ProductDetails.PricingPhase p : offer.getPricingPhases().getPricingPhaseList()) {
                    // Each phase keeps only its price in micros and its currency code; 2990000
                    // micros is 2.99.
                    phases.add(new GmProductDetails.PricingPhase(p.getPriceAmountMicros(), p.getPriceCurrencyCode()));
                }
                list.add(new GmProductDetails.SubscriptionOffer(offer.getOfferToken(), new GmProductDetails.PricingPhases(phases)));
            }
            gm.setSubscriptionOfferDetailsList(list);
        }
        return gm;
    }
}
