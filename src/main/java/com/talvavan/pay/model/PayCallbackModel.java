/*
 * Mutable holder that the pay page fills step by step with the params, order, pay point and coupon
 * it has so far. Each setter replaces one field, and any field that is never set stays null.
 */
package com.talvavan.pay.model;

/** What the pay page knows so far, handed to PayInfoCallback. */
public class PayCallbackModel {
    private PayParams payParams;
    private PayOrderModel payOrderModel;
    private PayPointModel payPointModel;
    private CouponModel couponModel;

    public void setPayParams(PayParams payParams) { this.payParams = payParams; }
    public void setPayOrderModel(PayOrderModel payOrderModel) { this.payOrderModel = payOrderModel; }
    public void setPayPointModel(PayPointModel payPointModel) { this.payPointModel = payPointModel; }
    public void setCouponModel(CouponModel couponModel) { this.couponModel = couponModel; }
}
