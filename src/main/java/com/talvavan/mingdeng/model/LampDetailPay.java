/*
 * Serializable pay option whose prices and default flag are all kept as strings, so the default is
 * found by text comparison.
 */
package com.talvavan.mingdeng.model;

import java.io.Serializable;

/** One way to pay for a lamp: its explanation, price, VIP price, and whether it is picked first ("true"). */
public class LampDetailPay implements Serializable {
    public String explain;
    public String price;
    public String vip_price;
    public String default_pay;
}
