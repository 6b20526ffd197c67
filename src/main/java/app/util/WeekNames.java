/*
 * Maps a numeric day-of-week string to one Chinese character by table lookup.
 */
package app.util;

/** Chinese day names for Calendar.DAY_OF_WEEK values given as text ("1" = Sunday … "7" = Saturday). */
public class WeekNames {
    private static final String[] NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    /** "1" gives 日, "2" gives 一; anything else gives "". */
    public static String getWeekName(String dayOfWeek) {
        try {
            int day = Integer.parseInt(dayOfWeek);
            // day - 1 turns 1..7 into 0..6, so "3" gives 二, while "0" or "8" gives "".
            return day >= 1 && day <= 7 ? NAMES[day - 1] : "";
        } catch (NumberFormatException e) {
            // parseInt throws for null, blank or non-digit text such as " 2", so all of these give
            // "".
            return "";
        }
    }
}
