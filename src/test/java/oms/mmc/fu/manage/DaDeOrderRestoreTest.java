/*
 * Seeds the pay server with one record holding three services. It runs the Kotlin suspend function
 * getV3DaDe from Java through a coroutine launch, then reads the dade_orders preferences to see
 * which orders were written. The plugin config's pairs table maps pay codes to pay points. Each
 * restored entry is stored under its order id.
 */
package oms.mmc.fu.manage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.lzy.okgo.OkGo;
import com.talvavan.pay.http.PayHttpApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.plugin.PluginManager;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

/** V3 amulet orders on the pay server's records come back into the device's order store, keyed by order id. */
@RunWith(RobolectricTestRunner.class)
public class DaDeOrderRestoreTest {

    /**
     * Builds one service entry: an orderId plus a params object, the shape the record's services
     * list holds.
     */
    private static JSONObject service(String orderId, JSONObject params) throws Exception {
        return new JSONObject().put("orderId", orderId).put("params", params);
    }

    @Test
    public void ordersWithAKnownPayPointAreRestoredOthersLeftOut() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The test's own product table: pay code "fu_qing_1_0" is pay point P1.
        PluginManager.getInstance().getPluginConfig().setPairs(new String[][]{{"fu_qing_1_0", "P1"}});
        JSONArray services = new JSONArray()
                .put(service("D-1", new JSONObject().put("pay_point_id", "P1")))
                .put(service("D-2", new JSONObject().put("pay_point_id", "P1").put("huafu_time", 1)))
                .put(service("D-3", new JSONObject().put("pay_point_id", "P9")));
        JSONObject record = new JSONObject().put("name", "Lin").put("appId", "10308")
                .put("services", new JSONObject().put("list", services));
        // execute().body() blocks until the upload returns, so the record exists before the
        // restore runs.
        OkGo.<String>post(PayHttpApi.getHost() + "/pay/record/upload").params("user_id", "U-dade")
                .params("records", new JSONArray().put(new JSONObject().put("record", record.toString())).toString())
                .adapt().execute().body();

        // The unconfined dispatcher starts getV3DaDe at once on this thread. Passing the lambda's
        // continuation lets Java call the suspend function directly.
        Job job = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.DEFAULT,
                (scope, cont) -> DadeOrderRecordHelperGetV3DaDeKt.getV3DaDe(activity, "U-dade", cont));
        // Polls the job for up to 250 rounds of 20 ms, draining the main looper so main-thread
        // continuations can run.
        for (int i = 0; i < 250 && !job.isCompleted(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        SharedPreferences store = activity.getSharedPreferences("dade_orders", 0);
        // D-1 has pay point P1, which the pairs table maps back to fu_qing_1_0, so its stored
        // value contains that pay code.
        assertTrue(store.getString("D-1", "").contains("fu_qing_1_0"));
        // burnt amulets and unknown pay points are not restored
        assertFalse(store.contains("D-2"));
        assertFalse(store.contains("D-3"));
    }
}
