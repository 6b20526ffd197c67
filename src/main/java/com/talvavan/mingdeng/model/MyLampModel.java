/*
 * Read-only record of a lit lamp; lamp_id joins it to a LampModel, and MyLampAdapter shows
 * end_time exactly as given.
 */
package com.talvavan.mingdeng.model;

/** A lamp the user has lit: which lamp, its list, and when it goes out. */
public class MyLampModel {
    private String list_id;
    private String lamp_id;
    private String end_time;

    public String getList_id() {
        return list_id;
    }

    public String getLamp_id() {
        return lamp_id;
    }

    public String getEnd_time() {
        return end_time;
    }
}
