/*
 * Runs order recovery with no stored installation id. It checks that a new id is fetched and
 * stored, and that no contact is added when no old orders come back. The key is removed first so
 * that recovery has to ask for a new id.
 */
package oms.mmc.fortunetelling.independent.elrevan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velviria.ziweibazicommon.contact.ContactManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import oms.mmc.util.KeyValueStore;

/** The ziwei order recovery: the installation id comes first, then the old orders are asked for. */
@RunWith(RobolectricTestRunner.class)
public class ElreVanOrderRecoverTest {

    @Test
    public void recoveryGetsAnInstallationIdFirstAndAddsNoContactWithoutOldOrders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KeyValueStore.remove("talvavan_pay_installed_id");
        int contacts = ContactManager.get().getAllContacts().size();

        ElreVanOrderRecoverHelper.Companion.getInstance().recoverOrders(app);
        // Polls up to 250 times at 20 ms until the id is stored. The extra 300 ms below gives the
        // later order request time to finish before contacts are counted again.
        for (int i = 0; i < 250 && ((String) KeyValueStore.get(app, "talvavan_pay_installed_id", "")).isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        assertTrue(((String) KeyValueStore.get(app, "talvavan_pay_installed_id", "")).startsWith("I-"));
        assertEquals(contacts, ContactManager.get().getAllContacts().size());
    }
}
