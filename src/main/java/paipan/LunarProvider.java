/*
 * Turns the current contact's birthday into a Lunar date for the bazi pages. When ContactManager
 * returns no contact, it falls back to the present moment.
 */
package paipan;

import android.content.Context;

import java.util.Calendar;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;
import time.DateUtils;

/** The lunar birth date of the current bazi person (today when there is none). */
public class LunarProvider {

    public static Lunar getLunar(Context context) {
        ContactWrapper contact = ContactManager.get().getContact(false);
        // Starts at now, so a missing contact still yields a date rather than null.
        Calendar birth = Calendar.getInstance();
        if (contact != null) {
            // The birthday string is converted by time.DateUtils, not by the payment DateUtils.
            birth.setTimeInMillis(DateUtils.toMillis(contact.getBirthday()));
        }
        return LunarCalendar.solarToLunar(birth);
    }

    /**
     * Same result as getLunar; every call reads the contact again.
     */
    public static Lunar getLunarData(Context context) {
        return getLunar(context);
    }
}
