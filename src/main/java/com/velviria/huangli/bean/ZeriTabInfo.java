/*
 * Holder built by ZeriTabs.getTabs that pairs a tab's shown title with its ZeriType list, in tab
 * order.
 */
package com.velviria.huangli.bean;

import java.util.List;

/** One section of the zeri type chooser: its tab's title and the types it offers. */
public class ZeriTabInfo {
    public final String title;
    public final List<ZeriType> types;

    public ZeriTabInfo(String title, List<ZeriType> types) {
        this.title = title;
        this.types = types;
    }
}
