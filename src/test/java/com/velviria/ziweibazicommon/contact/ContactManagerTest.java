/*
 * Tests the shared ContactManager. A saved record chosen as current comes back as a
 * ContactWrapper, with its gender as a number and each service as an order whose extend info is
 * the service's params as JSON. resolveExisting gives a new record the id and services of a stored
 * record with the same details. Clearing the current id makes the current contact the default one.
 * The last test checks that a service parsed by GsonUtils, and a record holding it, survive Java
 * serialization.
 */
package com.velviria.ziweibazicommon.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.talvavan.pay.http.GsonUtils;
import com.talvavan.pay.model.RecordModel;
import com.talvavan.pay.model.ResultModel;
import com.talvavan.pay.model.ServiceModel;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

/** The contact store keeps the current person and matches records by id or by their details. */
@RunWith(RobolectricTestRunner.class)
public class ContactManagerTest {

    /**
     * Builds a record with fixed details, so records made here differ only by id unless a test
     * changes a field.
     */
    private static RecordModel record(String id) {
        RecordModel r = new RecordModel();
        r.setId(id);
        r.setName("Lin");
        r.setGender("male");
        r.setBirthday("1990-05-01 08:00");
        r.setCalendarType("solar");
        r.setTimezone(8);
        return r;
    }

    @Test
    public void savedRecordBecomesCurrentContactWithItsOrders() {
        ContactManager store = ContactManager.get();
        // Nothing is current before a record is saved and chosen.
        assertNull(store.getContact(true));

        RecordModel saved = record("p1");
        ServiceModel service = new ServiceModel();
        service.setOrderId("o9");
        service.setName("bazi_year");
        JsonObject params = new JsonObject();
        // The params are a Gson JsonObject, and the order's extend info is its JSON text,
        // {"year":2026}.
        params.addProperty("year", 2026);
        service.setParams(params);
        ResultModel<ServiceModel> services = new ResultModel<>();
        services.setList(Collections.singletonList(service));
        saved.setServices(services);
        store.saveRecord(saved);
        // Both steps come before getContact: saveRecord stores the record and saveCurrentId
        // chooses it.
        store.saveCurrentId("p1");

        ContactWrapper current = store.getContact(true);
        assertEquals("Lin", current.getName());
        // The text gender "male" becomes 1 in the wrapper.
        assertEquals(1, current.getGender());
        assertEquals("o9", current.getOrders().get(0).getOrderId());
        assertEquals("{\"year\":2026}", current.getOrders().get(0).getExtendInfo());

        // This record has no id but has p1's details, so it is matched to p1 and gets p1's id and
        // services copied in.
        RecordModel sameDetails = record(null);
        assertTrue(store.resolveExisting(sameDetails));
        assertEquals("p1", sameDetails.getId());
        assertEquals("bazi_year", sameDetails.getServices().getList().get(0).getName());
    }

    @Test
    public void unknownRecordIsNotExistingAndClearedIdIsTheExampleContact() {
        ContactManager store = ContactManager.get();
        RecordModel other = record(null);
        other.setName("Wu");
        assertFalse(store.resolveExisting(other));
        // A record with p1's details but an id that no stored record has is not matched either.
        assertFalse(store.resolveExisting(record("nope")));

        store.clearCurrentId();
        // With the current id cleared, the id that comes back is the default contact's.
        assertTrue(store.isDefaultContact(store.getCurrentId()));
    }

    @Test
    public void serviceFromThePayServerKeepsItsParamsAndSerializes() throws Exception {
        // Parsed the way the pay server's answer is, with params as a nested JSON object.
        ServiceModel fetched = GsonUtils.fromJson("{\"orderId\":\"o7\",\"name\":\"bazi_year\",\"params\":{\"year\":2026}}", ServiceModel.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(fetched);
        }
        // The copy read back from the bytes must keep the order id and the params' JSON text.
        ServiceModel copy = (ServiceModel) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("o7", copy.getOrderId());
        assertEquals("{\"year\":2026}", copy.getParams().toString());

        // So does a record holding its services, as the pay page's params carry it.
        RecordModel record = new RecordModel();
        // ResultModel is Serializable, so a record holding one can be written when its list and
        // the list's elements can be.
        ResultModel<ServiceModel> services = new ResultModel<>();
        services.setList(Collections.singletonList(fetched));
        record.setServices(services);
        // reset() empties the buffer so the record is written to, and read from, bytes of its own.
        bytes.reset();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(record);
        }
        RecordModel recordCopy = (RecordModel) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("o7", recordCopy.getServices().getList().get(0).getOrderId());
    }
}
