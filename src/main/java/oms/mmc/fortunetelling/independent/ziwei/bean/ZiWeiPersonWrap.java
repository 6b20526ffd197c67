/*
 * Wraps one ContactWrapper and forwards the id and gender to it. The lunar date is worked out by
 * ContactDateUtils on every call, not stored.
 */
package oms.mmc.fortunetelling.independent.ziwei.bean;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import fortune.elrevan.pay.ContactDateUtils;
import oms.mmc.numerology.Lunar;

/**
 * A saved person as the ziwei screens use it: the contact with its lunar birth date.
 */
public class ZiWeiPersonWrap {

    /**
     * Never reassigned. A null contact makes getContactId and getGender throw.
     */
    private final ContactWrapper contact;

    public ZiWeiPersonWrap(ContactWrapper contact) {
        this.contact = contact;
    }

    public ContactWrapper getContact() {
        return contact;
    }

    public String getContactId() {
        return contact.getContactId();
    }

    public int getGender() {
        return contact.getGender();
    }

    public Lunar getPersonLunar() {
        return ContactDateUtils.getLunar(contact);
    }
}
