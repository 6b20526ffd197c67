/*
 * Formats the current date in the device's default time zone; Locale.US keeps the digits ASCII
 * whatever the user's locale is.
 */
package oms.mmc.fu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates of the amulet module. */
public class DateUtils {

    /** Today as yyyy-MM-dd. */
    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
