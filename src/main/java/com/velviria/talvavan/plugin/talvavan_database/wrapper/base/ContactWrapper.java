/*
 * A plain holder of one contact and its orders. The setters store exactly what they are given,
 * with no checks or copies, so getOrders returns the very list that was set, or null if none was.
 */
package com.velviria.talvavan.plugin.talvavan_database.wrapper.base;

import java.util.List;

/** A saved person (birthday as yyyyMMddHHmmss text) with the orders bought for them. */
public class ContactWrapper {
    private String contactId;
    private String name;
    private int gender;
    private String birthday;
    private String calendarType;
    private String defaultHour;
    private int timeZone;
    private boolean isExample;
    private String appId;
    /**
     * Nothing sets this by default, so it is null until setOrders runs.
     */
    private List<OrderWrapper> orders;

    public String getContactId() { return contactId; }
    public void setContactId(String contactId) { this.contactId = contactId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    /**
     * Held as text and never parsed here; keeping the yyyyMMddHHmmss form is up to whoever sets
     * it.
     */
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getCalendarType() { return calendarType; }
    public void setCalendarType(String calendarType) { this.calendarType = calendarType; }
    public String getDefaultHour() { return defaultHour; }
    /**
     * Kept as text. getDefaultHour returns it raw, and defaultHour() reads it with
     * Boolean.parseBoolean, so only "true" in any letter case counts; null or any other text gives
     * false.
     */
    public void setDefaultHour(String defaultHour) { this.defaultHour = defaultHour; }
    /** True when the birth hour is unknown (the record's defaultHour flag). */
    public boolean defaultHour() { return Boolean.parseBoolean(defaultHour); }
    public int getTimeZone() { return timeZone; }
    public void setTimeZone(int timeZone) { this.timeZone = timeZone; }
    public boolean getIsExample() { return isExample; }
    public void setIsExample(boolean isExample) { this.isExample = isExample; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public List<OrderWrapper> getOrders() { return orders; }
    public void setOrders(List<OrderWrapper> orders) { this.orders = orders; }
}
