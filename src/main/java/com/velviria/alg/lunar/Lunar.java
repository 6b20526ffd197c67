/*
 * Value object whose package-private fields are set by LunarConverter and read through getters,
 * plus static helpers that turn indices into Chinese text. Stems are a cycle index mod 10, and
 * branches and animals are the index mod 12.
 */
package com.velviria.alg.lunar;

import java.util.Calendar;

import app.util.GanZhiNames;

/**
 * One moment in the lunar calendar: the lunar date (a leap month as month + 12) and the four
 * pillars as indices in the sixty cycle (0 = 甲子). Made by {@link LunarConverter}.
 */
public class Lunar {
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAYS_TEN = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    /**
     * Set to the clone made by the converter, so getSolarYear reads the Gregorian year of the
     * converted moment.
     */
    Calendar solar;
    int lunarYear;
    int lunarMonth;
    int lunarDay;
    int cyclicalYear;
    int cyclicalMonth;
    int cyclicalDay;
    int cyclicalTime;

    public Calendar getSolar() { return solar; }
    public int getSolarYear() { return solar.get(Calendar.YEAR); }
    public int getLunarYear() { return lunarYear; }
    /** 1..12, a leap month as month + 12. */
    public int getLunarMonth() { return lunarMonth; }
    public int getLunarDay() { return lunarDay; }
    public int getCyclicalYear() { return cyclicalYear; }
    public int getCyclicalMonth() { return cyclicalMonth; }
    public int getCyclicalDay() { return cyclicalDay; }
    public int getCyclicalTime() { return cyclicalTime; }
    /** The zodiac animal (0 = 鼠) of the year pillar. */
    public int getAnimal() { return cyclicalYear % 12; }

    /** The two-hour period of an hour of the day: 0 = 子 (23:00 gives 12, the next day's 子). */
    public static int getLunarTime(int hourOfDay) {
        // Integer division pairs the hours: 0 gives 0, 1 and 2 give 1, and 21 and 22 give 11.
        return (hourOfDay + 1) / 2;
    }

    public static int getTianGanIndex(int cyclical) {
        return cyclical % 10;
    }

    public static int getDiZhiIndex(int cyclical) {
        return cyclical % 12;
    }

    /** The stem name of an index; indices past 9 wrap. */
    public static String getTianGanString(int index, GanZhiNames names) {
        return names.getTianGan()[index % 10];
    }

    /** The branch name of an index; indices past 11 wrap. */
    public static String getDiZhiString(int index, GanZhiNames names) {
        return names.getDiZhi()[index % 12];
    }

    /** The stem and branch of an index in the sixty cycle, e.g. 0 gives 甲子. */
    public static String getCyclicalString(int cyclical) {
        // Works for any non-negative index; stem and branch are taken independently, so 60 gives
        // the same text as 0.
        return GanZhiNames.TIAN_GAN[cyclical % 10] + GanZhiNames.DI_ZHI[cyclical % 12];
    }

    public static String getAnimal(int animal) {
        return ANIMALS[animal % 12];
    }

    /** The zodiac animal of a solar year (without the start-of-spring shift). */
    public static int getAnimalIndex(int year) {
        // The -4 anchors the cycle: 2020 gives 2016 mod 12 = 0, 鼠; floorMod keeps years before 4
        // non-negative.
        return Math.floorMod(year - 4, 12);
    }

    public static String getLunarMonthString(int lunarMonth) {
        // Takes months 1..24 only: 13 gives 闰正月 and 12 gives 腊月, while 0 would index -1 and throw.
        return (lunarMonth > 12 ? "闰" : "") + MONTHS[(lunarMonth - 1) % 12] + "月";
    }

    public static String getLunarDayString(int day) {
        // Whole tens are special because the general rule would append 十 to the tens prefix,
        // giving 十十 for 10.
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        // Covers days 1..30: 1 gives 初一, 15 gives 十五 and 21 gives 廿一.
        return DAYS_TEN[day / 10] + DIGITS[(day - 1) % 10];
    }

    /** For example 腊月初八. */
    public static String getLunarDateString(Lunar lunar) {
        return getLunarMonthString(lunar.lunarMonth) + getLunarDayString(lunar.lunarDay);
    }
}
