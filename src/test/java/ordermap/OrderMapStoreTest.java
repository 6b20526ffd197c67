/*
 * Saves two orders through OrderUtils, loads them back and compares their fields and fingerprint.
 * It then rewrites one row's stored mapdata directly through OrderMapStore with a map built for
 * another app id. Loading again must return only the untouched order.
 */
package ordermap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import com.velviria.lorneto.lib_base.utils.OrderUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import oms.mmc.order.OrderMap;

/** Orders kept on the device come back with their values; a row whose stored bytes changed is dropped. */
@RunWith(RobolectricTestRunner.class)
public class OrderMapStoreTest {

    @Test
    public void savedOrdersLoadBackAndAChangedRowIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        OrderMap first = OrderUtils.createOrderMap(app, "o-1", "front door", 93.6f, "east");
        // The second order shares the first's app id, so only the rewrite below makes it differ.
        OrderMap second = OrderMap.newInstance("o-2", first.getAppId());
        OrderUtils.saveOrders(app, Arrays.asList(first, second));

        List<OrderMap> loaded = OrderUtils.loadOrders(app);
        assertEquals(2, loaded.size());
        // The order of loaded rows is not relied on; the first order is picked out by its id.
        OrderMap back = loaded.get(0).getOrderId().equals(first.getOrderId()) ? loaded.get(0) : loaded.get(1);
        assertEquals("o-1", back.getString("OrderMap_key_order_id", null));
        assertEquals("front door", back.getString("OrderMap_key_order_note", null));
        // Float values are compared within 0.001.
        assertEquals(93.6f, back.getFloat("OrderMap_key_order_deg", 0f), 0.001f);
        assertEquals(first.getFingerPrint(), back.getFingerPrint());

        ContentValues changed = new ContentValues();
        // The replacement keeps order id o-2 but carries a different app id, so the stored bytes
        // no longer match what was saved and the next load drops the row.
        changed.put("mapdata", OrderMapStore.serialize(OrderMap.newInstance("o-2", "other-app")));
        // The selection targets the row by its order_id column.
        OrderMapStore.getInstance(app).updateOrders(OrderMapStore.contentUri, changed, "order_id = ?", new String[]{"o-2"});
        List<OrderMap> after = OrderUtils.loadOrders(app);
        assertEquals(1, after.size());
        assertTrue(after.get(0).getOrderId().equals(first.getOrderId()));
    }
}
