/*
 * Two-digit zero padding for date parts; values of 10 and above pass unchanged.
 */
package app.util;

/** Date text helpers of the almanac screens. */
public class DateUtil {
    /** The number with a leading zero below 10: 7 → "07", 12 → "12". */
    public static String padZero(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
