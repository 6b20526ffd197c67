/*
 * Mutable bean mirroring a Play Billing product: id, type, title, one-time price in micros with
 * its currency, and for subscriptions a list of offers. Each offer holds its token and its pricing
 * phases, and each phase holds a price in micros and a currency. Nested data is therefore read
 * offer by offer, then phase by phase. The nested classes are fixed once built, unlike the outer
 * bean.
 */
package com.talvavan.pay.bean;

import java.util.List;

/** Plain copy of a Play ProductDetails, kept in results and pay events. */
public class GmProductDetails {
    private String productId;
    private String productType;
    private String title;
    /**
     * Micros are millionths of the currency unit, so 1990000 means 1.99; the value is 0 until set.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    /**
     * Null until set; setSubscriptionOfferDetailsList keeps the given list itself rather than a
     * copy.
     */
    private List<SubscriptionOffer> subscriptionOfferDetailsList;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductType() { return productType; }
    public void setProductType(String productType) { this.productType = productType; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public long getPriceAmountMicros() { return priceAmountMicros; }
    public void setPriceAmountMicros(long priceAmountMicros) { this.priceAmountMicros = priceAmountMicros; }
    public String getPriceCurrencyCode() { return priceCurrencyCode; }
    public void setPriceCurrencyCode(String priceCurrencyCode) { this.priceCurrencyCode = priceCurrencyCode; }
    public List<SubscriptionOffer> getSubscriptionOfferDetailsList() { return subscriptionOfferDetailsList; }
    public void setSubscriptionOfferDetailsList(List<SubscriptionOffer> list) { this.subscriptionOfferDetailsList = list; }

    public static class SubscriptionOffer {
        private String offerToken;
        private PricingPhases pricingPhases;

        /**
         * In Play Billing the offer token picks this offer when a purchase is launched;
         * pricingPhases is kept as passed and may be null.
         */
        public SubscriptionOffer(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() { return offerToken; }
        public PricingPhases getPricingPhases() { return pricingPhases; }
    }

    /**
     * Wraps the ordered phase list of one offer, for example a free trial phase followed by a paid
     * phase.
     */
    public static class PricingPhases {
        private List<PricingPhase> pricingPhaseList;

        public PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() { return pricingPhaseList; }
    }

    public static class PricingPhase {
        /**
         * Also in micros: 0 for a free phase, 4990000 for 4.99.
         */
        private long priceMicros;
        private String priceCurrencyCode;

        public PricingPhase(long priceMicros, String priceCurrencyCode) {
            this.priceMicros = priceMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public long getPriceMicros() { return priceMicros; }
        public String getPriceCurrencyCode() { return priceCurrencyCode; }
    }
}
