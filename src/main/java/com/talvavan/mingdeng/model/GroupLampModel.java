/*
 * Read-only pack entry; GroupAdapter shows its name and passes the whole object to the group
 * callback on tap.
 */
package com.talvavan.mingdeng.model;

/** One lamp pack of a group. */
public class GroupLampModel {
    private String pack_id;
    private String name;
    private String image;

    public String getPack_id() {
        return pack_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
