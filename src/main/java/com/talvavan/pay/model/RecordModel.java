/*
 * Serializable bean of a person record's fields, with plain getters and setters. The boolean
 * setters setMale and setSolar write the same String fields as setGender and setCalendarType, so
 * whichever is called last wins. The bought services sit in a nested list wrapper rather than a
 * bare list.
 */
package com.talvavan.pay.model;

import java.io.Serializable;

/** A person record on the pay server that an order is made for. */
public class RecordModel implements Serializable {
    private String id;
    private String name;
    private String gender;
    private String birthday;
    private int timezone;
    private String calendarType;
    private boolean defaultHour;
    private ResultModel<ServiceModel> services;
    private String appId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    /**
     * Maps true to "male" and false to "female", so this setter can produce no other value.
     */
    public void setMale(boolean male) { this.gender = male ? "male" : "female"; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public int getTimezone() { return timezone; }
    public void setTimezone(int timezone) { this.timezone = timezone; }
    public String getCalendarType() { return calendarType; }
    public void setCalendarType(String calendarType) { this.calendarType = calendarType; }
    /**
     * Maps true to "solar" and false to "lunar", the only two values this setter can leave in
     * calendarType.
     */
    public void setSolar(boolean solar) { this.calendarType = solar ? "solar" : "lunar"; }
    public boolean isDefaultHour() { return defaultHour; }
    public void setDefaultHour(boolean defaultHour) { this.defaultHour = defaultHour; }
    public ResultModel<ServiceModel> getServices() { return services; }
    /** The app the record's services were bought in. */
    public String getAppId() { return appId; }
    public void setServices(ResultModel<ServiceModel> services) { this.services = services; }
}
