/*
 * Copies the fields of a fetched RecordModel into a new ContactWrapper. Gender becomes its int
 * code and the default-hour flag becomes text, and the caller's app type and example flag are
 * stamped on the result.
 */
package converter;

import com.talvavan.pay.model.RecordModel;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

/** Turns a person record fetched from the pay server into a contact, as the local archive holds one. */
public final class RecordContactConverter {
    private RecordContactConverter() {
    }

    /**
     * The contact of a record, kept under the given app type. The record's services are not turned
     * into orders: a fetched contact is shown, not unlocked.
     */
    public static ContactWrapper toContact(String appType, RecordModel record, boolean isExample, boolean withOrders) {
        ContactWrapper contact = new ContactWrapper();
        contact.setContactId(record.getId());
        contact.setName(record.getName());
        // Any gender other than "male", including null, becomes 0.
        contact.setGender(GenderConverter.toCode(record.getGender()));
        contact.setBirthday(record.getBirthday());
        contact.setCalendarType(record.getCalendarType());
        // Stored as the text "true" or "false" produced by String.valueOf.
        contact.setDefaultHour(String.valueOf(record.isDefaultHour()));
        contact.setTimeZone(record.getTimezone());
        contact.setIsExample(isExample);
        contact.setAppId(appType);
        return contact;
    }
}
