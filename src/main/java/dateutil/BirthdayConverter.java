/*
 * Parses stored birthday strings into epoch millis and clears the stored person from the default
 * preferences.
 */
package dateutil;

import android.content.Context;
import android.preference.PreferenceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class BirthdayConverter {

    /** A birthday given as millis (13 digits) or as yyyyMMdd[HH[mm[ss]]] digits, to epoch millis; 0 when unreadable. */
    public static long toTimeMillis(String birthday) {
        if (birthday == null) return 0L;
        String digits = birthday.replaceAll("\\D", "");
        // Only a string of exactly 13 digits, apart from surrounding spaces, is taken as millis.
        if (digits.length() == 13 && digits.equals(birthday.trim())) return Long.parseLong(digits);
        if (digits.length() < 8) return 0L;
        // Pads a missing time with zeros and cuts extra digits. Text in yyyy-MM-dd form keeps 8
        // digits plus six zeros, which gives local midnight.
        digits = (digits + "000000").substring(0, 14);
        try {
            // The format is lenient by default, so out-of-range fields roll over rather than
            // failing.
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(digits).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /** Forgets the stored person (the "KEY_PERSON" JSON whose birthday is converted for the zone's client data). */
    public static void clear(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("KEY_PERSON").apply();
    }
}
