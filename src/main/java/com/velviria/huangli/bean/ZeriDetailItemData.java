/*
 * Immutable pair of a section title and its text; ZeriShareView reads both through the getters to
 * build one text for each section.
 */
package com.velviria.huangli.bean;

import java.io.Serializable;

/** One section of a picked date's detail (gua, good hours, direction, ...): its title and text. */
public class ZeriDetailItemData implements Serializable {
    private final String title;
    private final String detail;

    public ZeriDetailItemData(String title, String detail) {
        this.title = title;
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
