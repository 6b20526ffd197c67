/*
 * Converts solar Calendar values to lunar dates with LunarTimeFormat and compares a leap-month
 * case with LunarCalendar. Then checks the texts that ContactDateUtils builds for one contact
 * stored first as solar and then as lunar, and PersonFactory's parsing of the compact birthday
 * string.
 */
package fortune.elrevan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;

/** Birthdays of saved persons read back as dates and as solar and lunar texts. */
@RunWith(RobolectricTestRunner.class)
public class PersonDateTextTest {

    /**
     * clear zeroes every field first, so minutes, seconds and milliseconds are 0. The month is
     * given 1-based and shifted to Calendar's 0-based month.
     */
    private static Calendar at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, 0, 0);
        return calendar;
    }

    @Test
    public void lunarConversionAndTexts() {
        Context context = RuntimeEnvironment.getApplication();
        Lunar newYear = LunarTimeFormat.toLunar(at(2024, 2, 10, 12), false);
        assertEquals(2024, newYear.getLunarYear());
        assertEquals(1, newYear.getLunarMonth());
        assertEquals(1, newYear.getLunarDay());
        // The lunar text gives the year, month and day in Chinese and the hour as a two-hour
        // branch, so hour 12 gives 午时.
        assertEquals("2024年正月初一 午时", LunarTimeFormat.formatLunarDateTime(context, at(2024, 2, 10, 12), false));

        // 2023 has a leap second month; 2023-04-01 falls in it (month + 12).
        Lunar leap = LunarTimeFormat.toLunar(at(2023, 4, 1, 9), false);
        Lunar platform = LunarCalendar.solarToLunar(at(2023, 4, 1, 9));
        // A leap month is reported as its month plus 12, so the leap second month reads 14. It
        // must agree with LunarCalendar's own conversion.
        assertEquals(14, leap.getLunarMonth());
        assertEquals(platform.getLunarMonth(), leap.getLunarMonth());
        assertEquals(platform.getLunarDay(), leap.getLunarDay());

        ContactWrapper contact = new ContactWrapper();
        contact.setBirthday("19900618080000");
        contact.setCalendarType("solar");
        // With the default hour set to "no", both texts below end with the hour.
        contact.setDefaultHour("no");
        assertEquals(1990, ContactDateUtils.getBirthdayCalendar(contact).get(Calendar.YEAR));
        // Only the end of the text is checked. In the solar form, hour 8 prints as 8时.
        assertTrue(ContactDateUtils.formatDate(context, contact).endsWith("1990年6月18日 8时"));
        contact.setCalendarType("lunar");
        // Switching the calendar type to lunar makes the same birthday string print as a lunar
        // date, with hour 8 as 辰时.
        assertTrue(ContactDateUtils.formatDate(context, contact).endsWith("1990年五月廿六 辰时"));
        // The birthday string holds year, month, day, hour, minute and second in that order, so
        // the hour field reads 8.
        assertEquals(8, PersonFactory.parseBirthday("19900618080000").get(Calendar.HOUR_OF_DAY));
    }
}
