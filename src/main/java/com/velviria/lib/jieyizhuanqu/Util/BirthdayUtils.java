/*
 * Reformats a 14-digit birthday text, dropping its minutes and seconds.
 */
package com.velviria.lib.jieyizhuanqu.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Shows a zone birthday (yyyyMMddHHmmss) as a date and hour, marked lunar where it is one. */
public class BirthdayUtils {

    public static String formatBirthday(String birthday, boolean lunar) {
        String text;
        try {
            // E.g. "19900215083000" gives "1990-02-15 08:00"; text that does not parse is returned
            // as it is, still with the lunar prefix when lunar is set.
            text = new SimpleDateFormat("yyyy-MM-dd HH:00", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(birthday));
        } catch (ParseException e) {
            text = birthday;
        }
        return lunar ? "农历 " + text : text;
    }
}
