/*
 * Read-only title and pack list of one group; the list may be null, which GroupAdapter checks
 * before listing packs.
 */
package com.talvavan.mingdeng.model;

import java.util.List;

/** A titled group of lamp packs. */
public class GroupLampList {
    private String title;
    private List<GroupLampModel> list;

    public String getTitle() {
        return title;
    }

    public List<GroupLampModel> getList() {
        return list;
    }
}
