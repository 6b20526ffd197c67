/*
 * Test helper that builds person records on the solar calendar with timezone 8, and can store one
 * as the current contact through ContactManager.
 */
package com.velviria.ziweibazicommon.contact;

import com.talvavan.pay.model.RecordModel;

/** A person as the add-person screens save one: born on a solar date in zone 8. */
public final class People {

    private People() {
    }

    /** gender "male" or "female"; birthday yyyyMMddHHmmss. */
    public static RecordModel record(String id, String name, String gender, String birthday) {
        RecordModel record = new RecordModel();
        record.setId(id);
        record.setName(name);
        record.setGender(gender);
        record.setBirthday(birthday);
        record.setCalendarType("solar");
        record.setTimezone(8);
        return record;
    }

    /** Saves the person and makes them the current one. */
    public static void saveCurrent(String id, String name, String gender, String birthday) {
        // The record is stored first and its id made current second, the same order the contact
        // tests use, so getContact can find the record.
        ContactManager.get().saveRecord(record(id, name, gender, birthday));
        ContactManager.get().saveCurrentId(id);
    }
}
