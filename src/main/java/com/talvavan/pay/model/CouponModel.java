package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A user's coupon: type save/random (amount off, capped by max_save) or discount (percent). */
public class CouponModel implements Serializable {
    private String name;
    private String code;
    private String type;
    private float save;
    @SerializedName("max_save")
    private float maxSave;
    private int discount;
    private ScopeModel scope;

    public String getName() { return name; }
    public String getCode() { return code; }
    public String getType() { return type; }
    public float getSave() { return save; }
    public float getMaxSave() { return maxSave; }
    public int getDiscount() { return discount; }
    public ScopeModel getScope() { return scope; }

    /** Where the coupon applies: its id and the least amount it needs. */
    public static class ScopeModel implements Serializable {
        @SerializedName("coupon_id")
        private String couponId;
        private float amount;

        public String getCouponId() { return couponId; }
        public float getAmount() { return amount; }
    }
}
