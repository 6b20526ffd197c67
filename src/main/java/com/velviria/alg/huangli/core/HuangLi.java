/*
 * Plain result object with public mutable fields, filled once by HuangLiFactory.getHuangLi and
 * read directly by callers; solar holds a clone of the input calendar.
 */
package com.velviria.alg.huangli.core;

import java.util.Calendar;

/** The almanac of one day as {@link HuangLiFactory} computes it. */
public class HuangLi {
    public Calendar solar;
    public int lunarYear;
    /** 1..12, a leap month as month + 12. */
    public int lunarMonth;
    public int lunarDay;
    /** Pillars as indices in the sixty cycle (0 = 甲子). */
    public int cyclicalYear;
    public int cyclicalMonth;
    public int cyclicalDay;
    /** Day officer 0..11 (建 除 满 平 定 执 破 危 成 收 开 闭). */
    public int jianchu;
    /** Day god 0..11 (青龙 明堂 天刑 朱雀 金匮 天德 白虎 玉堂 天牢 玄武 司命 勾陈). */
    public int xingshen;
    /** 1 for a yellow-path (auspicious) two-hour period, -1 for a black-path one; 子 first. */
    public int[] shichenxiongji = new int[12];
    /** Suitable and unsuitable deeds: '#'-separated text, or a {@link HuangLiFactory.YIJI} for a whole-day verdict. */
    public Object yidata;
    /** An extra suitable deed ({@link HuangLiFactory.YI_EXT}) or null. */
    public Object yidataExt;
    /**
     * Unsuitable deeds, in the same form as yidata; on a day that clashes with the year it holds
     * YIJI.BUYI.
     */
    public Object jidata;
}
