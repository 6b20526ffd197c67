/*
 * Mutable holder; ZeriTabs creates one for each matter and sets only isDouble, so isYi and isZeri
 * stay true and useBazi stays false.
 */
package com.velviria.huangli.bean;

import java.io.Serializable;

/**
 * One kind of matter to pick a date for: id indexes the almanac's yi/ji analyses (-1 for none);
 * isYi when the almanac's "yi" (suitable) list is searched for it, isDouble when two people's
 * birthdays count (marriage), isZeri when it is a date-picking type, useBazi when the birthday
 * filter is on.
 */
public class ZeriType implements Serializable {
    public int id;
    public String name;
    public String shownName;
    public boolean isYi = true;
    public boolean isZeri = true;
    public boolean isDouble;
    public boolean useBazi;

    public ZeriType(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
