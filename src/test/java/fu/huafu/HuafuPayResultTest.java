/*
 * Calls onActivityResult on a set-up HuafuActivity directly with three answers and checks which
 * one swaps the burn button for the success view. The catalogue is loaded and polled first, so the
 * activity is built only after it has its groups. The extras pick amulet 1-0 and order order-1.
 */
package fu.huafu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velviria.lorneto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import amulet.AmuletCatalog;

/** The merit payment's answer reaches the burning screen through the plugin pay launcher's result parser. */
@RunWith(RobolectricTestRunner.class)
public class HuafuPayResultTest {

    @Test
    public void onlyThePayPagesAcceptedAnswerShowsTheSuccessScreen() throws Exception {
        AmuletCatalog catalogue = AmuletCatalog.getInstance(RuntimeEnvironment.getApplication());
        catalogue.loadData();
        // Polls up to 100 times, 50 ms apart (about five seconds). The main looper is idled each
        // turn so work the load posts to the main thread can run, and the loop stops once
        // getFuGroups is non-null.
        for (int i = 0; i < 100 && catalogue.getFuGroups() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuafuActivity.class)
                .putExtra("ext_data", 1).putExtra("ext_data_1", 0).putExtra("ext_data_2", "order-1");
        HuafuActivity huafu = Robolectric.buildActivity(HuafuActivity.class, intent).setup().get();
        View success = huafu.findViewById(R.id.fy_huafu_success_view1);
        Intent paid = new Intent().putExtra("pay_status", 2).putExtra("pay_order_data", "O-1");

        // another request's answer, and a pay page left without an answer, are ignored
        huafu.onActivityResult(333, Activity.RESULT_OK, paid);
        // A cancelled answer with no data on the pay request code, like any answer under request
        // code 333, must leave the burn button shown and the success view hidden.
        huafu.onActivityResult(567, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, huafu.findViewById(R.id.fy_huafu_button).getVisibility());
        assertNotEquals(View.VISIBLE, success.getVisibility());

        // The same paid intent under request 567 with RESULT_OK is the accepted case. The button
        // is then removed from the view tree, so findViewById returns null.
        huafu.onActivityResult(567, Activity.RESULT_OK, paid);
        assertEquals(View.VISIBLE, success.getVisibility());
        assertNull(huafu.findViewById(R.id.fy_huafu_button));
    }
}
