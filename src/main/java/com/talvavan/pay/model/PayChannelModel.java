/*
 * Read-only Gson-mapped record of one pay channel; fields the server omits stay null.
 */
package com.talvavan.pay.model;

import java.io.Serializable;

/** One pay channel the server offers (mark: google_iap, paypal_app, chinatrust, ...). */
public class PayChannelModel implements Serializable {
    private String id;
    private String name;
    private String mark;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getMark() { return mark; }
}
