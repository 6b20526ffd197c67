/*
 * Gson-mapped order from the pay server: amounts, currency, the paid flag and time, per-method pay
 * URLs and the module that is paid for. The boxed Float amounts stay null when the server leaves
 * them out, unlike the primitive paid flag. getPayUrlByPayMethod picks one URL out of the pay_urls
 * map by method key.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** An order of the pay server; is_pay tells whether it has been paid. */
public class PayOrderModel implements Serializable {
    @SerializedName("order_id")
    private String orderId;
    private String subject;
    /**
     * Boxed, so it is null when absent; unboxing it without a check throws a NullPointerException.
     */
    private Float amount;
    @SerializedName("original_amount")
    private Float originalAmount;
    private String currency;
    @SerializedName("is_pay")
    private boolean pay;
    @SerializedName("pay_urls")
    private Map<String, String> payUrls;
    @SerializedName("pay_module")
    private PayModule payModule;
    /** When the order was paid, as the server writes it; null while unpaid. */
    @SerializedName("paid_at")
    private String paidAt;

    /** The pay points of the order. The pay server answers "products" as the request's JSON string, not this shape, so Gson leaves it out (null). */
    private transient Products products;

    /** The pay points bought in the order. */
    public static class Products implements Serializable {
        private List<PayPointModel> list;

        public List<PayPointModel> getList() { return list; }
    }

    public Products getProducts() { return products; }

    public String getOrderId() { return orderId; }
    public String getSubject() { return subject; }
    public Float getAmount() { return amount; }
    public Float getOriginalAmount() { return originalAmount; }
    public String getCurrency() { return currency; }
    public boolean isPay() { return pay; }
    public PayModule getPayModule() { return payModule; }
    public String getPaidAt() { return paidAt; }

    public String getPayUrlByPayMethod(String payMethod) {
        // Returns null both when the server sent no pay_urls and when the method has no entry, so
        // callers cannot tell the two cases apart.
        return payUrls == null ? null : payUrls.get(payMethod);
    }

    /** The module the order pays for. */
    public static class PayModule implements Serializable {
        private String title;

        public String getTitle() { return title; }
    }
}
