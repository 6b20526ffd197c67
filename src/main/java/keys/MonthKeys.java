/*
 * Maps a month number to a field name by adding "month" after an English ordinal.
 */
package keys;

/** Field names of the monthly texts and the key under which the fortune page stores its date. */
public class MonthKeys {
    public static final String KEY = "bazi_jinri_date";
    private static final String[] MONTHS = {"one", "two", "three", "four", "five", "six", "seven", "eight", "nine",
            "ten", "eleven", "twelve"};

    /** Field of a month, 0 = first month. */
    public static String keyOf(int month) {
        // floorMod keeps any int within 0..11, e.g. 12 gives "onemonth" and -1 gives
        // "twelvemonth".
        return MONTHS[Math.floorMod(month, 12)] + "month";
    }
}
