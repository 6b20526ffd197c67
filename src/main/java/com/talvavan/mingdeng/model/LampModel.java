/*
 * Read-only catalogue lamp. MyLampAdapter matches lit lamps against lamp_id, and BuyLampAdapter
 * shows the name and passes the object on tap.
 */
package com.talvavan.mingdeng.model;

/** One lamp of the catalogue. */
public class LampModel {
    private String lamp_id;
    private String name;
    private String image;
    private String profile;

    public String getLamp_id() {
        return lamp_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getProfile() {
        return profile;
    }
}
