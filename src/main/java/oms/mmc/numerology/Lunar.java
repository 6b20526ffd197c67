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

    private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";

    private static String ganzhi(int gan, int zhi) {
        return "" + GAN.charAt(gan) + ZHI.charAt(zhi);
    }

    /** Index in the sixty-day cycle; 1949-10-01 was the first day of a cycle. */
    private static int dayIndex(Lunar lunar) {
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(1949, Calendar.OCTOBER, 1);
        return (int) Math.floorMod(LunarCalendar.daysBetween(start, lunar.solar), 60L);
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
        return ganzhi((dayIndex(lunar) % 10 * 2 + lunar.lunarTime) % 10, lunar.lunarTime);
    }
}
