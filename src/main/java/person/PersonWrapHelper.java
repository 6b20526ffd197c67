/*
 * Caches one ZiWeiPersonWrap for the whole process and builds it from the contact store on first
 * use.
 */
package person;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import oms.mmc.fortunetelling.independent.ziwei.bean.ZiWeiPersonWrap;

/**
 * The person the ziwei screens show: the current contact, or the example contact when none is set.
 */
public class PersonWrapHelper {

    private static ZiWeiPersonWrap current;

    /** With reload, the current contact is read again from the contact store (e.g. after a purchase). */
    public static ZiWeiPersonWrap getCurrentWrap(boolean reload) {
        // Builds only on the first call or on reload. Otherwise the cached wrap comes back, even
        // if the current contact has changed.
        if (current == null || reload) {
            ContactManager manager = ContactManager.getInstance();
            ContactWrapper contact = manager.findContact(manager.getCurrentId());
            // When no current contact is found, falls back to the example contact, so the result
            // is never null.
            if (contact == null) {
                contact = manager.createExampleContact();
            }
            current = new ZiWeiPersonWrap(contact);
        }
        return current;
    }
}
