/*
 * A mutable holder of one luck period, filled through its setters by the code that works out the
 * periods.
 */
package com.velviria.lorneto.lib_base.bean;

/** One ten-year luck period: its first year, the age then, its stem-branch text, and the marked year (-1 none). */
public class DaYun {
    private int startYear;
    private int age;
    private String tgdz;
    /**
     * Starts at -1, so a period counts as having no marked year until setLiuNianIndex is called.
     */
    private int liuNianIndex = -1;

    public int getStartYear() { return startYear; }
    public void setStartYear(int startYear) { this.startYear = startYear; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public String getTgdz() { return tgdz; }
    public void setTgdz(String tgdz) { this.tgdz = tgdz; }
    public int getLiuNianIndex() { return liuNianIndex; }
    public void setLiuNianIndex(int liuNianIndex) { this.liuNianIndex = liuNianIndex; }
}
