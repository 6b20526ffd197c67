/*
 * Builds PersonInfo objects from ContactManager contacts, parsing the yyyyMMddHHmmss birthday into
 * a Calendar and mapping the calendar type to 1 for lunar and 0 otherwise. findPerson falls back
 * to the example contact when the id is the default one, when the contact is missing or when the
 * lookup throws.
 */
package fortune.elrevan.pay;

import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PersonFactory {

    private static PersonInfo fromContact(ContactWrapper contact) {

        // Only "lunar" gives 1; any other value, including null, gives 0.
        int calendarType = "lunar".equals(contact.getCalendarType()) ? 1 : 0;

        Calendar calendar = parseBirthday(contact.getBirthday());

        return new PersonInfo(contact.getContactId(), contact.getIsExample(),
                contact.getName(), contact.getGender(),
                calendarType, calendar.getTimeInMillis());
    }

    public static List<PersonInfo> loadPersons(Context context) {
        // Each call returns a new, empty list.
        return new ArrayList<PersonInfo>();
    }

    public static Calendar parseBirthday(String birthday) {
        // Uses the default locale and time zone; on ParseException the current time is returned.
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            Date birthdayTime = format.parse(birthday);
            calendar.setTime(birthdayTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static PersonInfo currentPerson() {
        // Builds a new PersonInfo from ContactManager's example contact on every call.
        return fromContact(ContactManager.getInstance().createExampleContact());
    }

    public static PersonInfo findPerson(Context context, String contactId) {
        try {
            if (ContactManager.getInstance().isDefaultContact(contactId)) {
                return currentPerson();
            }
            ContactWrapper contact = ContactManager.getInstance().findContact(contactId);
            if (contact == null) {
                return currentPerson();
            }
            PersonInfo info = fromContact(contact);
            // Orders are attached only on this path, so persons from currentPerson keep null
            // orders.
            info.setOrders(contact.getOrders());
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, since every path inside the try returns.
        return currentPerson();
    }
}
