/*
 * Checks the bazi order migration through Robolectric in three steps. The first test converts one
 * legacy order record into an upload model and reads back its products and entity attributes. The
 * second seeds the "mmc_person" preferences, starts the migration service through
 * BaziOrderUploader and runs its handler directly, then reads back what was stored under the
 * device id. The third starts order recovery and polls the key-value store until an installation
 * id appears, because recovery finishes off the test thread.
 */
package com.velviria.lorneto.lib_base.bazi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.lzy.okgo.OkGo;
import com.talvavan.pay.http.PayHttpApi;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.UploadOrderModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.baziyunshi.pay.OrderRecoverHelper;
import oms.mmc.util.DeviceUtils2;
import oms.mmc.util.KeyValueStore;
import com.velviria.ziweibazicommon.contact.ContactManager;

/** The bazi order migration: old orders become products and a contact; the device's saved persons go up once. */
@RunWith(RobolectricTestRunner.class)
public class OrderMigrationTest {

    @Test
    public void oldBaziBundleOrderBecomesItsProductsAndContact() throws Exception {
        OrderModel.OrderList.OldOrderModel old = new OrderModel.OrderList.OldOrderModel();
        old.setOrdersn("S1");
        old.setImporttype("bazipaipan");
        old.setServerid("bzpp_shiyefenxi_hunpeijianyi");
        // The person data is JSON held as a string inside an outer JSON object, and the whole is
        // Base64-encoded below. The converter therefore has to undo two layers before it reaches
        // name, gender and date.
        String content = new JSONObject().put("content",
                new JSONObject().put("name", "Lin").put("gender", "1").put("date", "20000101124530").toString()).toString();
        old.setServicecontent(Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        old.setPrice("38");
        old.setProductcontent("bundle");

        // A single server id naming two readings expands to five product ids, in the order
        // asserted below. The price string "38" becomes the amount 38.0.
        UploadOrderModel order = new BaziOrderUploader().convertOrder(old);
        List<String> ids = new ArrayList<>();
        for (PayParams.Products p : order.getProducts()) ids.add(p.getId());
        // career, then marriage expanded into its four readings
        assertEquals("[103080014, 103080017, 103080018, 103080019, 103080020]", ids.toString());
        assertEquals("bazi", order.getModule());
        assertEquals(38f, order.getAmount(), 0f);
        assertEquals("Lin", order.getEntityAttributes().getName());
        assertEquals("male", order.getEntityAttributes().getGender());
        // The converted birthday keeps the input only to the minute: the trailing seconds "30"
        // come out as "00".
        assertEquals("20000101124500", order.getEntityAttributes().getBirthday());

        // With an unrecognised server id, convertOrder returns null rather than an order with no
        // products.
        old.setServerid("bzpp_unknown");
        assertNull(new BaziOrderUploader().convertOrder(old));
    }

    @Test
    public void migrationUploadsTheSavedPersonsExceptTheExampleAndMarksItselfDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONArray persons = new JSONArray()
                .put(new JSONObject().put("key_person_name", "Lin").put("key_person_gender", 1).put("key_person_birthday", 946699200000L))
                .put(new JSONObject().put("key_person_name", "Sample").put("key_person_is_example", true));
        // commit() is used rather than apply() so the value is written before the service reads
        // it.
        app.getSharedPreferences("mmc_person", Context.MODE_PRIVATE).edit().putString("persons", persons.toString()).commit();

        BaziOrderUploader.startMigrationService(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OrderMigrationService.class.getName(), started.getComponent().getClassName());
        // Calling onHandleIntent directly runs the upload on the test thread, so the assertions
        // below see its result without waiting.
        OrderMigrationService service = Robolectric.buildIntentService(OrderMigrationService.class, started).create().get();
        service.onHandleIntent(started);

        assertTrue((Boolean) KeyValueStore.get(app, "fslp_bazi_order_ordermigration_new", Boolean.FALSE));
        // The migration also leaves an installation id with the "I-" prefix in the store.
        assertTrue(((String) KeyValueStore.get(app, "talvavan_pay_installed_id", "")).startsWith("I-"));
        // the persons go up under the device's id
        String kept = OkGo.<String>post(PayHttpApi.getHost() + "/pay/record/list").params("distinct_id", DeviceUtils2.getDeviceId(app))
                .adapt().execute().body();
        assertTrue(kept.contains("\"Lin\""));
        // The person flagged key_person_is_example is left out of the upload.
        assertFalse(kept.contains("Sample"));
    }

    @Test
    public void orderRecoveryGetsAnInstallationIdFirstAndAddsNoContactWithoutOldOrders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Removing the id first means the loop below really waits for recovery to obtain a new
        // one.
        KeyValueStore.remove("talvavan_pay_installed_id");
        int contacts = ContactManager.get().getAllContacts().size();

        OrderRecoverHelper.Companion.getInstance().recoverOrders(app);
        // Polls up to 250 times at 20 ms, about five seconds. Each round idles the main looper so
        // callbacks posted there get to run.
        for (int i = 0; i < 250 && ((String) KeyValueStore.get(app, "talvavan_pay_installed_id", "")).isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Once the id appears, a further pause and idle let any remaining contact work finish
        // before the count is compared.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        assertTrue(((String) KeyValueStore.get(app, "talvavan_pay_installed_id", "")).startsWith("I-"));
        // With no old orders to recover, the number of contacts stays the same.
        assertEquals(contacts, ContactManager.get().getAllContacts().size());
    }
}
