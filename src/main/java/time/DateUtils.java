package time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Birthday texts of the contact records as milliseconds. */
public class DateUtils {
    private static final String[] PATTERNS = {"yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /** Reads yyyyMMddHHmmss (the stored form), yyyy-MM-dd[ HH:mm[:ss]] or plain milliseconds; 0 when none fits. */
    public static long toMillis(String date) {
        if (date == null) return 0;
        for (String pattern : PATTERNS) {
            if (pattern.length() != date.length()) continue;
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(date).getTime();
            } catch (ParseException e) {
                // try the next form
            }
        }
        try {
            return Long.parseLong(date);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
