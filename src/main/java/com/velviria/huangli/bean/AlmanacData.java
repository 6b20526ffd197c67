/*
 * Extends HuangLi, so the indices computed by HuangLiFactory sit beside the text built from them
 * in one object. All fields are public and start as null or 0 until filled. Several of the strings
 * are '#'-joined or formatted as the field comments show.
 */
package com.velviria.huangli.bean;

import com.velviria.alg.huangli.core.HuangLi;

/** A day's almanac with the display text the almanac screens show; filled by app.util.AlmanacCalc. */
public class AlmanacData extends HuangLi {
    /**
     * Keeps the Gregorian date as plain ints, apart from the inherited solar Calendar.
     */
    public int solarYear;
    /** 0-based like Calendar.MONTH. */
    public int solarMonth;
    public int solarDay;
    /** Calendar.DAY_OF_WEEK. */
    public int week;
    /** For example 星期一. */
    public String weekCNStr;
    public String lunarMonthStr;
    public String lunarDayStr;
    /** For example 腊月初八. */
    public String lunarDateStr;
    /** Stem and branch joined by '#', e.g. 甲#子. */
    public String cyclicalYearStr;
    public String cyclicalMonthStr;
    public String cyclicalDayStr;
    /** The day branch's animal (0 = 鼠) and the animal it clashes with. */
    public int animal;
    public int animalzc;
    /** For example 鼠日冲马(庚午). */
    public String animalzcStr;
    /** For example 鼠日冲马 煞南. */
    public String animalcsnsStr;
    /** The day branch's six-harmony animal and its two triad animals. */
    public int[] luckyzodiac = new int[3];
    /** The day pillar and its sound element, e.g. 甲子海中金. */
    public String nayinwuxingStr;
    /** The day stem and its element, e.g. 甲木. */
    public String tianGanWuXingStr;
    /** The day branch and its element, e.g. 子水. */
    public String diZhiWuXingStr;
    /** The lunar mansion of the day, e.g. 角木蛟. */
    public String xingXiuStr;
    /** The day officer, e.g. 建日. */
    public String jianChuStr;
    public String huangdaoStr;
    public String xingshenStr;
    /** '#'-separated names. */
    public String jishen;
    public String xiongshen;
    public String taishen;
    public String xishenfwStr;
    public String fushenfwStr;
    public String caishenfwStr;
    public String guishenfwStr;
    public String yinguishenfwStr;
    public String shengmenfwStr;
}
