/*
 * Holds one order record as Gson fills it from JSON: order_id and is_pay map onto the camel-case
 * fields, and a missing is_pay leaves pay false.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import com.google.gson.annotations.SerializedName;

/** One of the zone's order records: the order, what it was for and whether it is paid. */
public class OrderRecordData {
    @SerializedName("order_id")
    private String orderId;
    private String subject;
    @SerializedName("is_pay")
    private boolean pay;

    public String getOrderId() { return orderId; }
    public String getSubject() { return subject; }
    public boolean isPay() { return pay; }
}
