/*
 * solarToLunar copies the lunar date from LunarCalendar, then computes the pillars itself. The
 * sun's longitude gives the solar month k and, with the Gregorian year, the year pillar, and the
 * month stem follows from the year stem. The day pillar comes from a day count since a 甲子 day, and
 * the hour pillar from the day stem. lunarToSolar and getLeapMonth only pass through to
 * LunarCalendar.
 */
package com.velviria.alg.lunar;

import java.util.Calendar;
import java.util.TimeZone;

import oms.mmc.numerology.LunarCalendar;

/**
 * Solar to lunar conversion and the four pillars. The lunar date comes from the platform's Chinese
 * calendar (oms.mmc.numerology.LunarCalendar); the year and month pillars change at the solar terms
 * (立春 and the other 节), found from the sun's apparent longitude.
 */
public class LunarConverter {
    private static final long DAY = 86400000L;

    /** The lunar date and the four pillars of a moment. */
    public static Lunar solarToLunar(Calendar solar) {
        oms.mmc.numerology.Lunar date = LunarCalendar.solarToLunar(solar);
        Lunar lunar = new Lunar();
        lunar.solar = (Calendar) solar.clone();
        lunar.lunarYear = date.getLunarYear();
        lunar.lunarMonth = date.getLunarMonth();
        lunar.lunarDay = date.getLunarDay();

        // Month k = 0 is the 寅 month, which starts at 立春 (sun at 315°).
        double longitude = sunLongitude(solar.getTimeInMillis());
        // e.g. longitude 320 gives 5 / 30 = 0, the 寅 month; longitude 300 gives 345 / 30 = 11, the
        // 丑 month.
        int k = (int) Math.floor(((longitude - 315 + 360) % 360) / 30);
        int year = solar.get(Calendar.YEAR);
        // Only the 子 and 丑 months (k 10, 11) early in the Gregorian year belong to the previous
        // pillar year; e.g. mid-January 2024 counts as 2023, index 39.
        if (solar.get(Calendar.MONTH) < Calendar.APRIL && k >= 10) {
            year--; // before this year's 立春
        }
        lunar.cyclicalYear = Math.floorMod(year - 4, 60);
        // Year stem 0 with k = 0 gives stem 2, so 甲 years open with 丙寅.
        int monthGan = ((lunar.cyclicalYear % 10) * 2 + 2 + k) % 10;
        lunar.cyclicalMonth = cyclical(monthGan, (k + 2) % 12);
        lunar.cyclicalDay = dayCyclical(solar);
        int time = Lunar.getLunarTime(solar.get(Calendar.HOUR_OF_DAY)) % 12;
        // From 23:00 the hour is the next day's 子 hour, so its stem is taken from the next day's
        // stem.
        int dayGan = lunar.cyclicalDay % 10 + (solar.get(Calendar.HOUR_OF_DAY) == 23 ? 1 : 0);
        // e.g. a 甲 day at 00:30 has dayGan 0 and time 0, giving cyclical(0, 0) = 0, 甲子.
        lunar.cyclicalTime = cyclical((dayGan * 2 + time) % 10, time);
        return lunar;
    }

    /** The solar moment of a lunar date (a leap month as month + 12) at the given hour. */
    public static Calendar lunarToSolar(int year, int month, int day, int hour) {
        Calendar solar = LunarCalendar.lunarToSolar(year, month, day);
        solar.set(Calendar.HOUR_OF_DAY, hour);
        solar.set(Calendar.MINUTE, 0);
        solar.set(Calendar.SECOND, 0);
        solar.set(Calendar.MILLISECOND, 0);
        return solar;
    }

    /** The leap month of a lunar year (1-12), or 0. */
    public static int getLeapMonth(int year) {
        return LunarCalendar.getLeapMonth(year);
    }

    /** The sixty-cycle index of a stem and a branch of the same parity. */
    static int cyclical(int gan, int zhi) {
        // e.g. cyclical(2, 2) = 12 - 10 = 2, 丙寅.
        return Math.floorMod(6 * gan - 5 * zhi, 60);
    }

    /** The day pillar of the calendar date (1949-10-01 was 甲子). */
    static int dayCyclical(Calendar solar) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        // Only the date fields are copied into UTC, so daylight saving and zone offsets cannot
        // make the day difference fractional; e.g. 1949-10-02 gives 1, 乙丑.
        utc.set(solar.get(Calendar.YEAR), solar.get(Calendar.MONTH), solar.get(Calendar.DAY_OF_MONTH));
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        start.clear();
        start.set(1949, Calendar.OCTOBER, 1);
        return (int) Math.floorMod((utc.getTimeInMillis() - start.getTimeInMillis()) / DAY, 60L);
    }

    /** The sun's apparent ecliptic longitude in degrees (low-precision solar theory). */
    static double sunLongitude(long millis) {
        // Milliseconds since 1970 become a Julian day, and t is Julian centuries from J2000.0.
        double jd = millis / (double) DAY + 2440587.5;
        double t = (jd - 2451545.0) / 36525;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lon = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        return ((lon % 360) + 360) % 360;
    }
}
