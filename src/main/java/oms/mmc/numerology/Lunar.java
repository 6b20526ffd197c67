/*
 * Holds a lunar date together with the solar calendar it came from. From these it derives the
 * sixty-cycle stems and branches of the year, month, day and two-hour period. Year and month
 * pillars use only the lunar fields, the day pillar counts days from a fixed start on the solar
 * calendar, and the hour pillar builds on the day pillar. The static string helpers share those
 * formulas and take a Context they don't use; month and day text comes from LunarCalendar.
 */
package oms.mmc.numerology;

import android.content.Context;

import java.util.Calendar;

/** A date in the Chinese lunar calendar; a leap month is stored as month + 12. */
public class Lunar {
    private final Calendar solar;
    private final int lunarYear;
    private final int lunarMonth;
    private final int lunarDay;
    private final int lunarTime;

    public Lunar(Calendar solar, int lunarYear, int lunarMonth, int lunarDay, int lunarTime) {
        this.solar = solar;
        this.lunarYear = lunarYear;
        this.lunarMonth = lunarMonth;
        this.lunarDay = lunarDay;
        this.lunarTime = lunarTime;
    }

    public Calendar getSolar() { return solar; }
    public int getLunarYear() { return lunarYear; }
    public int getLunarMonth() { return lunarMonth; }
    public int getLunarDay() { return lunarDay; }
    /** The two-hour period (0 = 23:00-01:00 ... 11 = 21:00-23:00). */
    public int getLunarTime() { return lunarTime; }

    /** The lunar date of now. */
    public static Lunar getInstance() {
        return LunarCalendar.solarToLunar(Calendar.getInstance());
    }

    public int getSolarYear() { return solar.get(Calendar.YEAR); }

    /** The zodiac animal of the lunar year, 0 = rat ... 11 = pig. */
    public int getAnimal() { return Math.floorMod(lunarYear - 4, 12); }

    /** Indices (0-59) in the sixty cycle of the year, month, day and two-hour pillars. */
    public int getCyclicalYear() { return Math.floorMod(lunarYear - 4, 60); }

    public int getCyclicalMonth() {
        // A leap month takes the pillar of the month it repeats; e.g. 17 (leap fifth) counts as 5.
        int month = lunarMonth > 12 ? lunarMonth - 12 : lunarMonth;
        // Month stem = (year stem × 2 + 1 + month) mod 10; in a year with stem 0, month 1 gets
        // stem 2 and branch 2, so cycleIndex(2, 2) = 2.
        return cycleIndex((Math.floorMod(lunarYear - 4, 10) * 2 + 1 + month) % 10, (month + 1) % 12);
    }

    public int getCyclicalDay() { return dayIndex(this); }

    /**
     * Hour stem = (day stem × 2 + period) mod 10, using the day that owns a 23:00 zi hour; a day
     * with stem 0 at period 0 gives index 0.
     */
    public int getCyclicalTime() { return cycleIndex((ziDayIndex(this) % 10 * 2 + lunarTime) % 10, lunarTime); }

    /** The index in the sixty cycle of a stem and a branch of the same parity. */
    private static int cycleIndex(int gan, int zhi) {
        // This holds because 6·gan ≡ 6·i and 5·zhi ≡ 5·i (mod 60) for the index i; e.g. gan 1, zhi
        // 11 gives (6 − 55 + 60) % 60 = 11. The +60 keeps the sum positive, since the lowest value
        // is −55.
        return (6 * gan - 5 * zhi + 60) % 60;
    }

    public static String getCyclicalString(int cyclical) {
        // Expects 0–59; e.g. 11 gives stem 1 and branch 11.
        return ganzhi(cyclical % 10, cyclical % 12);
    }

    public static String getCyclicalString(Context context, int cyclical) {
        return getCyclicalString(cyclical);
    }

    public static int getTianGanIndex(int cyclical) { return cyclical % 10; }

    public static int getDiZhiIndex(int cyclical) { return cyclical % 12; }

    private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";

    private static String ganzhi(int gan, int zhi) {
        // The leading "" makes + join the two chars as text instead of adding their codes as
        // numbers.
        return "" + GAN.charAt(gan) + ZHI.charAt(zhi);
    }

    /** Index in the sixty-day cycle; 1949-10-01 was the first day of a cycle. */
    private static int dayIndex(Lunar lunar) {
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(1949, Calendar.OCTOBER, 1);
        // floorMod keeps days before the start in 0–59 too.
        return (int) Math.floorMod(LunarCalendar.daysBetween(start, lunar.solar), 60L);
    }

    /** The day whose stem the hour stem follows: from 23:00 the zi hour is the next day's. */
    private static int ziDayIndex(Lunar lunar) {
        // At 23:00 the result can reach 60; callers take it only mod 10, which gives stem 0.
        return dayIndex(lunar) + (lunar.solar.get(Calendar.HOUR_OF_DAY) == 23 ? 1 : 0);
    }

    public static String getLunarYearGanzhi(Context context, Lunar lunar) {
        int i = Math.floorMod(lunar.lunarYear - 4, 60);
        return ganzhi(i % 10, i % 12);
    }

    /** Month 1 is the yin month; its stem follows the year stem. */
    public static String getLunarMonthGanzhi(Context context, Lunar lunar) {
        int month = lunar.lunarMonth > 12 ? lunar.lunarMonth - 12 : lunar.lunarMonth;
        int yearGan = Math.floorMod(lunar.lunarYear - 4, 10);
        return ganzhi((yearGan * 2 + 1 + month) % 10, (month + 1) % 12);
    }

    public static String getLunarDayGanzhi(Context context, Lunar lunar) {
        int i = dayIndex(lunar);
        return ganzhi(i % 10, i % 12);
    }

    /** The hour stem follows the day stem. */
    public static String getLunarTimeGanzhi(Context context, Lunar lunar) {
        return ganzhi((ziDayIndex(lunar) % 10 * 2 + lunar.lunarTime) % 10, lunar.lunarTime);
    }

    /** The lunar month as text, e.g. "正月", "闰五月". */
    public static String getLunarMonthString(Context context, Lunar lunar) {
        return LunarCalendar.monthText(lunar.lunarMonth);
    }

    /** The lunar day as text, e.g. "初八". */
    public static String getLunarDayString(Context context, Lunar lunar) {
        return LunarCalendar.dayText(lunar.lunarDay);
    }

    /** The two-hour period of a solar hour (0-23) as text; with zaowan, 子 is told apart as 早子 (0:00) and 晚子 (23:00). */
    public static String getLunarTimeStringZaowan(Context context, int hour, boolean zaowan) {
        // (hour + 1) / 2 sends 0 to branch 0, 1–2 to 1, and so on up to 21–22 to 11; 23 gives 12,
        // which % 12 wraps to 0.
        int branch = (hour + 1) / 2 % 12;
        // The prefix appears only for the 子 period and only when zaowan is set.
        String prefix = !zaowan || branch != 0 ? "" : (hour == 23 ? "晚" : "早");
        return prefix + ZHI.charAt(branch) + "时";
    }
}
