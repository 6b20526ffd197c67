/*
 * A plain holder of one order: each setter stores its value as it is, and each getter returns it.
 */
package com.velviria.talvavan.plugin.talvavan_database.wrapper.base;

/** One paid service of a contact; extendInfo holds the service's parameters as JSON text. */
public class OrderWrapper {
    private String contactId;
    private String orderId;
    private String appId;
    private String service;
    /**
     * Kept as raw JSON text. Nothing here parses or checks it, so callers must parse it themselves
     * and handle null or malformed text.
     */
    private String extendInfo;
    private String title;

    public String getContactId() { return contactId; }
    public void setContactId(String contactId) { this.contactId = contactId; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getService() { return service; }
    public void setService(String service) { this.service = service; }
    public String getExtendInfo() { return extendInfo; }
    public void setExtendInfo(String extendInfo) { this.extendInfo = extendInfo; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
