/*
 * Opens the pay-point page through PayLauncher from a FragmentActivity host and builds PayActivity
 * from the intent the host starts for a result. It waits for the server's channels, then confirms
 * with the default channel. It then polls the billing manager's private productId through
 * reflection until it names the product passed to launch. The check shows the product id travels
 * from the launch call to the billing request.
 */
package com.talvavan.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.talvavan.pay.model.PayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import braratra.BraraTraManager;
import oms.mmc.pay.MMCPayController;
import standin.Waits;

/**
 * The second pay page (a pay point, as the ba-zhai screen's "马上查看" opens it) lists the pay server's channels;
 * Google Pay makes the order and hands the Play product it sells to Play Billing, which is absent: nothing is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PointPayTest {

    @Test
    public void channelsShowAndGooglePayStartsBillingForTheProduct() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PayParams.Products product = new PayParams.Products();
        product.setId("lorneto_16");
        payment.PayLauncher.launch(host, "lorneto", new MMCPayController.ServiceContent(1, "lorneto_16"), product);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        ListView channels = pay.findViewById(R.id.pay_list_view);
        // Waits for at least two rows, since row 1 is read right after.
        waitFor(() -> channels.getAdapter() != null && channels.getAdapter().getCount() > 1);
        assertEquals("Google Pay", ((com.talvavan.pay.model.PayChannelModel) channels.getAdapter().getItem(1)).getName());

        pay.findViewById(R.id.pay_confirm_btn).performClick();   // Google Pay, the first channel
        // productId is private in BraraTraManager, so reflection reads it from the singleton; it
        // is polled instead of read once, so work the click sets off may finish later.
        Field billingProduct = BraraTraManager.class.getDeclaredField("productId");
        billingProduct.setAccessible(true);
        waitFor(() -> "lorneto_16".equals(get(billingProduct)));
    }

    private static Object get(Field field) {
        try {
            return field.get(BraraTraManager.getInstance());
        } catch (IllegalAccessException e) {
            // Turns the checked exception into a test failure, so the lambda given to waitFor
            // needs no throws clause.
            throw new AssertionError(e);
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        Waits.until(done, 500, 10, 0);
    }
}
