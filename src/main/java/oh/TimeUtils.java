/*
 * Formats order times as text in the US locale and the device's default time zone.
 */
package oh;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times of recovered orders in the forms the pay server keeps. */
public class TimeUtils {

    /** An order content's birth date (any form time.DateUtils reads) in the stored form yyyyMMddHHmmss; "" when unreadable. */
    public static String parseBirthday(String date) {
        long millis = time.DateUtils.toMillis(date);
        // A zero from toMillis is read as failure, so a date that really falls at the epoch also
        // gives "".
        return millis == 0 ? "" : new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(millis));
    }

    /** An order's creation time in seconds as yyyy-MM-dd HH:mm:ss. */
    public static String formatCreatedAt(long seconds) {
        // Seconds are multiplied by 1000 to get milliseconds: 60 becomes 60000.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(seconds * 1000));
    }
}
