/*
 * Formats lunar months as year年month月 text, singly or as a range, shifting months above 12 down by
 * 12.
 */
package lunarutil;

import oms.mmc.numerology.Lunar;

/** Lunar month texts of the month-package pay dialog. */
public class LunarUtils {

    /** "2024年3月", or with threeMonths the range of three months from it. */
    public static String formatLunarText(Lunar lunar, boolean threeMonths) {
        return threeMonths ? formatLunarAfterMonths(lunar, 3) : monthText(lunar.getLunarYear(), month(lunar));
    }

    /** The range of count lunar months starting at lunar's month, e.g. "2024年3月-2024年8月". */
    public static String formatLunarAfterMonths(Lunar lunar, int count) {
        int start = month(lunar);
        int end = start + count - 1;
        // Carries into later years: starting at month 11 of year Y with count 3 gives end 13, so
        // the range ends at (Y+1)年1月.
        int endYear = lunar.getLunarYear() + (end - 1) / 12;
        return monthText(lunar.getLunarYear(), start) + "-" + monthText(endYear, (end - 1) % 12 + 1);
    }

    /** Years from the lunar date's year to year (negative when year is earlier). */
    public static int compareYear(Lunar lunar, int year) {
        return year - lunar.getLunarYear();
    }

    private static int month(Lunar lunar) {
        // Months above 12 are shifted down by 12, e.g. 15 becomes 3.
        return lunar.getLunarMonth() > 12 ? lunar.getLunarMonth() - 12 : lunar.getLunarMonth();
    }

    private static String monthText(int year, int month) {
        return year + "年" + month + "月";
    }
}
