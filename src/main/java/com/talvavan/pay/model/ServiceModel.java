package com.talvavan.pay.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

/** A bought service on a pay-server record: its order, service id/name and extra parameters. */
public class ServiceModel implements Serializable {
    private String orderId;
    private String serviceId;
    private String name;
    private JsonObject params;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getServiceId() { return serviceId; }
    public void setServiceId(String serviceId) { this.serviceId = serviceId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public JsonObject getParams() { return params; }
    public void setParams(JsonObject params) { this.params = params; }
}
