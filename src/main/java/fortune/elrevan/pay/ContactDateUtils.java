/*
 * Turns a contact's stored birthday string into a Calendar, a Lunar or display text, and reads the
 * contact's gender and default-hour flags. All parsing goes through getBirthdayCalendar, which
 * falls back to the current time. formatDate picks solar or lunar text from the contact's calendar
 * type.
 */
package fortune.elrevan.pay;

import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;

public class ContactDateUtils {
    public static String formatDate(Context context, ContactWrapper contact) {
        // A null contact gives an empty string; any calendar type other than "solar", including
        // null, is shown as lunar.
        if (contact == null) return "";
        if ("solar".equals(contact.getCalendarType())) {
            return formatSolarDate(context, contact); //显示阳历时间
        }
        return formatLunarDate(context, contact); //显示阴历时间
    }

    public static String formatLunarDate(Context context, ContactWrapper contact) {
        Calendar calendar = getBirthdayCalendar(contact);
        return context.getString(R.string.elrevan_plug_date_lunar) + LunarCalendar.getLunarDateString(context, calendar, isDefaultHour(contact))
                .replace("", "");
    }

    public static String formatSolarDate(Context context, ContactWrapper contact) {
        Calendar calendar = getBirthdayCalendar(contact);
        return context.getString(R.string.elrevan_plug_date_calendar) + LunarCalendar.getSolarDateString(context, calendar, isDefaultHour(contact))
                .replace("", "");
    }

    /**
     * Parses the yyyyMMddHHmmss format in the default time zone; for a null contact or any
     * exception while parsing, the current time is returned.
     */
    public static Calendar getBirthdayCalendar(ContactWrapper contact) {
        Calendar calendar = Calendar.getInstance();
        if (contact == null) return calendar;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            calendar.setTimeInMillis(dateFormat.parse(contact.getBirthday()).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * For a null contact this is the lunar date of the current moment.
     */
    public static Lunar getLunar(ContactWrapper contact) {
        return LunarCalendar.solarToLunar(getBirthdayCalendar(contact));
    }

    public static int getLunarTime(ContactWrapper contact) {
        return getLunar(contact).getLunarTime();
    }

    public static boolean isMale(ContactWrapper contact) {
        if (contact == null) return false;
        // Only gender code 1 counts as male.
        return contact.getGender() == 1;
    }

    /**
     * Unlike the other helpers, this needs a non-null contact; only the exact value "yes" reads as
     * true.
     */
    public static boolean isDefaultHour(ContactWrapper contact) {
        return "yes".equals(contact.getDefaultHour());
    }
}
