/*
 * Serializable bean of one order as the upload call sends it: order, installation, user and record
 * ids, the product list, amount, currency, pay status, texts, channel, timestamps as strings and
 * location. An order either names an existing record by recordId or carries entityName with
 * entityAttributes to describe the record to make. Only getters and setters are here, and nothing
 * checks that fields are filled or consistent.
 */
package com.talvavan.pay.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * An order made elsewhere (an older app version, the old order server), sent to the pay server so it
 * is kept with the installation, user and contact record it belongs to.
 */
public class UploadOrderModel implements Serializable {
    private String orderId;
    private String installationId;
    private String userId;
    private String recordId;
    private String module;
    /**
     * Entries reuse PayParams.Products; setProducts keeps the caller's list itself, not a copy.
     */
    private List<PayParams.Products> products;
    /**
     * amount goes with currency; the number is stored as given, with no rounding.
     */
    private float amount;
    private String currency;
    private String payStatus;
    private String subject;
    private String description;
    private String channel;
    /**
     * createdAt and paidAt are plain strings, and no date format is checked here.
     */
    private String createdAt;
    private String paidAt;
    private String location;
    /** Without a record id: the kind of record the order makes ("contact") and its fields. */
    private String entityName;
    /**
     * Used together with entityName; the RecordModel carries the person fields such as name,
     * gender, birthday and calendar type.
     */
    private RecordModel entityAttributes;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getInstallationId() { return installationId; }
    public void setInstallationId(String installationId) { this.installationId = installationId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getRecordId() { return recordId; }
    public void setRecordId(String recordId) { this.recordId = recordId; }
    public String getModule() { return module; }
    public void setModule(String module) { this.module = module; }
    public List<PayParams.Products> getProducts() { return products; }
    public void setProducts(List<PayParams.Products> products) { this.products = products; }
    /**
     * Replaces any earlier list with an immutable one-element list, so adding to getProducts()
     * afterwards throws UnsupportedOperationException.
     */
    public void setProduct(PayParams.Products product) { this.products = Collections.singletonList(product); }
    public float getAmount() { return amount; }
    public void setAmount(float amount) { this.amount = amount; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getPayStatus() { return payStatus; }
    public void setPayStatus(String payStatus) { this.payStatus = payStatus; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getCreatedAt() { return createdAt; }
    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }
    public String getPaidAt() { return paidAt; }
    public void setPaidAt(String paidAt) { this.paidAt = paidAt; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getEntityName() { return entityName; }
    public void setEntityName(String entityName) { this.entityName = entityName; }
    public RecordModel getEntityAttributes() { return entityAttributes; }
    public void setEntityAttributes(RecordModel entityAttributes) { this.entityAttributes = entityAttributes; }
}
