/*
 * Gson-mapped coupon from the pay server, with nested models for where it applies, which modules
 * it covers and what using it opens. The numeric getters turn absent fields into zero, and
 * getModuleScopes turns an absent list into an empty one. Callers can therefore do arithmetic and
 * iterate without null checks, but they cannot tell a missing value from a real zero.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A user's coupon: type save/random (amount off, capped by max_save) or discount (percent). */
public class CouponModel implements Serializable {
    private String name;
    private String code;
    private String type;
    private Float save;
    @SerializedName("max_save")
    private Float maxSave;
    private Integer discount;
    private ScopeModel scope;
    @SerializedName("expired_at")
    private String expiredAt;
    private ExtendModel extend;
    @SerializedName("module_scopes")
    private java.util.List<ModuleScopesModel> moduleScopes;

    public String getName() { return name; }
    public String getCode() { return code; }
    public String getType() { return type; }
    /**
     * An absent save reads as 0, so a save coupon that has no amount takes nothing off.
     */
    public Float getSave() { return save == null ? 0f : save; }
    /**
     * Zero also stands for a missing cap, so a cap of 0 and no cap look the same to callers.
     */
    public Float getMaxSave() { return maxSave == null ? 0f : maxSave; }
    public Integer getDiscount() { return discount == null ? 0 : discount; }
    public ScopeModel getScope() { return scope; }
    public String getExpiredAt() { return expiredAt; }
    public ExtendModel getExtend() { return extend; }
    /**
     * When the field is null, each call returns a new empty list that is not stored, so adding to
     * it never changes the coupon.
     */
    public java.util.List<ModuleScopesModel> getModuleScopes() { return moduleScopes == null ? new java.util.ArrayList<>() : moduleScopes; }

    /** What using the coupon opens: type url (action is the address) or module (action and data). */
    public static class ExtendModel implements Serializable {
        private String type;
        private String action;
        private String data;

        public String getType() { return type; }
        public String getAction() { return action; }
        public String getData() { return data; }
    }

    /** A module the coupon applies to. */
    public static class ModuleScopesModel implements Serializable {
        @SerializedName("module_code")
        private String moduleCode;

        public String getModuleCode() { return moduleCode; }
    }

    /** Where the coupon applies: its id and the least amount it needs. */
    public static class ScopeModel implements Serializable {
        @SerializedName("coupon_id")
        private String couponId;
        /**
         * A primitive float, so a missing amount reads as 0 rather than null, which means no least
         * amount.
         */
        private float amount;

        public String getCouponId() { return couponId; }
        public float getAmount() { return amount; }
    }
}
