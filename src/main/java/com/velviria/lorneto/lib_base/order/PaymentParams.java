/*
 * A plain mutable set of purchase fields. LorneToPayManager.pay reads fangwei, degree and
 * shopContent, and its success callback reads shopName.
 */
package com.velviria.lorneto.lib_base.order;

/** What one feng-shui purchase is for: the product combo, its shop name and content, the direction it concerns. */
public class PaymentParams {
    public int combo;
    public String shopName;
    public String shopContent;
    public String fangwei;
    public int degree;
    public int preciseDegrees;

    public PaymentParams() {
    }

    public PaymentParams(int combo) {
        this.combo = combo;
    }
}
