/*
 * Builds display strings for a date. Each is a prefix string resource followed by LunarCalendar's
 * solar or lunar date text, with the literal 未知时辰 removed from that text.
 */
package app.fortune;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.numerology.LunarCalendar;

public class LunarDisplayUtils {

    public static String getLunarDateText(Context context, Calendar calendar) {
        return context.getString(R.string.elrevan_plug_date_lunar) + LunarCalendar.getLunarDateString(context, calendar, false).replace("未知时辰", "");
    }

    public static String getSolarDateText(Context context, Calendar date) {
        return context.getString(R.string.elrevan_plug_date_calendar) + LunarCalendar.getSolarDateString(context, date, false).replace("未知时辰", "");
    }

    public static String formatDateString(Context context, String birth, String calendar) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Calendar date = Calendar.getInstance();
        try {
            // A birth string not in yyyyMMddHHmmss form is only logged, so the text describes the
            // current moment instead.
            date.setTime(format.parse(birth));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only the exact value solar selects the solar text; anything else, including null, gives
        // the lunar text.
        return "solar".equals(calendar) ? LunarDisplayUtils.getSolarDateText(context, date) : LunarDisplayUtils.getLunarDateText(context, date);
    }

    public static String formatTimestamp(long value) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // The value is formatted as epoch milliseconds in the device time zone, giving the same
        // 14-digit pattern that formatDateString parses.
        return format.format(value);
    }
}
