/*
 * Turns the fourteen-digit stored birthday into a Date in the device's default time zone, and
 * gives null instead of throwing.
 */
package birthday;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Reads a contact's stored birthday (yyyyMMddHHmmss). */
public class BirthdayParser {

    /** The birthday as a date; null when it is missing or not in the stored form. */
    public static Date parse(String birthday) {
        if (birthday == null) return null;
        try {
            // A new formatter is made on every call, because SimpleDateFormat keeps state while it
            // parses.
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(birthday);
        } catch (ParseException e) {
            return null;
        }
    }
}
