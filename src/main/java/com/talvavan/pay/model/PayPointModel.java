/*
 * Gson-mapped pay point: its price fields, a price-adjustment flag with its text, the store
 * product ids that sell it, a separate iap_pay amount, and a pivot on order items. The amounts are
 * boxed and stay null when the server omits them, while price_adjustment reads false. The nested
 * beans are plain read-only records.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A pay point: its name, price and the store product ids (iap) that sell it. */
public class PayPointModel implements Serializable {
    private String id;
    private String name;
    private Float amount;
    @SerializedName("origin_amount")
    private Float originAmount;
    private String currency;
    /**
     * Primitive, so a missing price_adjustment reads as false; priceAdjustmentE is a separate
     * string and may be set either way.
     */
    @SerializedName("price_adjustment")
    private boolean priceAdjustment;
    @SerializedName("price_adjustment_e")
    private String priceAdjustmentE;
    /**
     * Null, not empty, when the server omits iap_list, so callers must check before they iterate
     * over it.
     */
    @SerializedName("iap_list")
    private List<IapBean> iapList;
    @SerializedName("iap_pay")
    private IapPayBean iapPayBean;
    /** Set on the pay points of an order: what this one was bought with. */
    private PivotModel pivot;

    public String getId() { return id; }

    public String getName() { return name; }
    public Float getAmount() { return amount; }
    public Float getOriginAmount() { return originAmount; }
    public String getCurrency() { return currency; }
    public boolean isPriceAdjustment() { return priceAdjustment; }
    public String getPriceAdjustmentE() { return priceAdjustmentE; }
    public List<IapBean> getIapList() { return iapList; }
    public IapPayBean getIapPayBean() { return iapPayBean; }
    public PivotModel getPivot() { return pivot; }

    /**
     * One entry of iap_list that pairs a type with a store product id; a pay point may list
     * several of them.
     */
    public static class IapBean implements Serializable {
        private String type;
        private String iap;

        public String getType() { return type; }
        public String getIap() { return iap; }
    }

    public static class IapPayBean implements Serializable {
        private Double amount;
        private String currency;

        public Double getAmount() { return amount; }
        public String getCurrency() { return currency; }
    }
}
