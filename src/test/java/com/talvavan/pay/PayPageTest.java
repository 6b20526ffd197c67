/*
 * Drives the checkout page under Robolectric. openCheckout starts a payment from a plain host
 * activity and captures the activity-for-result intent it fires. It builds PayActivity from that
 * intent, then waits until the channel list holds three rows. The tests pick rows by position,
 * press confirm, read the product and price views, answer dialogs through tap, or call the
 * fragment's success callback directly, then check the result intent the page leaves. The static
 * controller is shared state: every openCheckout call overwrites it, so a test that replays the
 * lifecycle must use it right after opening its page.
 */
package com.talvavan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.model.PayParams;
import com.velviria.lorneto.lib_base.utils.PayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import braratra.BraraTraFragment;
import standin.Waits;

/** PayUtils opens the Google checkout, which lists the stand-in's channels and price; Play is absent, so nothing gets paid. */
@RunWith(RobolectricTestRunner.class)
public class PayPageTest {
    /**
     * Controller of the page most recently opened by openCheckout; the back test cycles the
     * lifecycle through it, so it must belong to the page that test holds.
     */
    private static ActivityController<PayActivity> controller;

    private static PayActivity openCheckout() {
        return openCheckout("vip-month");
    }

    private static PayActivity openCheckout(String productId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayParams.Products product = new PayParams.Products();
        product.setId(productId);
        // The request code is asserted next, so the payment must start the page for a result;
        // building PayActivity from that very intent carries the generated pay params into it.
        PayUtils.payWithGoogle(host, PayParams.genPayParams(host, "10308", "vip", "r1", Collections.singletonList(product)));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PayParams.REQUEST_CODE, started.requestCode);
        controller = Robolectric.buildActivity(PayActivity.class, started.intent).setup();
        PayActivity pay = controller.get();
        ListView channels = pay.findViewById(R.id.Gm_pay_list_view);
        // Polling until the adapter exists and reports exactly three rows keeps later picks from
        // landing on an empty or partial list.
        waitFor(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 3);
        return pay;
    }

    private static void waitFor(BooleanSupplier done) {
        Waits.until(done, 500, 10, 0);
    }

    private static void pick(PayActivity pay, int channel) {
        ListView list = pay.findViewById(R.id.Gm_pay_list_view);
        // performItemClick takes a position that counts header rows, so with one header, channel 1
        // becomes position 2; the id argument stays the bare channel index.
        list.performItemClick(null, channel + list.getHeaderViewsCount(), channel);
    }

    private static void tap(Dialog dialog, int button) {
        // Relies on the dialog's layout: the content frame's first child is the dialog root, and
        // that root's second child holds the buttons in order, so button 0 and 1 are reached by
        // index.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) content.getChildAt(1)).getChildAt(button).performClick();
        // Idling lets work the click posts to the main looper, such as a dismiss or finish, take
        // effect before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void checkoutShowsChannelsAndPriceAndPaypalAndGoogleChargeEndUnpaid() {
        PayActivity pay = openCheckout();
        ListView list = pay.findViewById(R.id.Gm_pay_list_view);
        assertEquals("Google Pay", ((com.talvavan.pay.model.PayChannelModel) list.getAdapter().getItem(1)).getName());
        TextView price = pay.findViewById(R.id.BraraTra_tvPriceValue);
        assertEquals("the list shows once its channels are set", View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.pay_list_wait2).getVisibility());
        // Each poll picks channel 1 and, if the price is still empty, picks channel 0 so the next
        // poll makes a fresh selection of channel 1 rather than re-picking the selected row.
        waitFor(() -> {
            pick(pay, 1);
            if (price.getText().length() > 0) return true;
            pick(pay, 0);
            return false;
        });
        assertEquals("vip-month", ((TextView) pay.findViewById(R.id.BraraTra_tvProductName)).getText().toString());
        assertEquals("USD", ((TextView) pay.findViewById(R.id.BraraTra_tvPriceFlag)).getText().toString());
        assertEquals(View.VISIBLE, list.getVisibility());

        // PayPal: the order's PayPal page takes no payment, so the wait ends and the page stays, unpaid.
        pick(pay, 1);
        // Confirm with the PayPal row picked is expected to show a LoadingDialog as the newest
        // dialog.
        pay.findViewById(R.id.BraraTra_btnConfirm).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof LoadingDialog);
        // Once the loading dialog closes, a null result intent shows the page neither finished nor
        // reported a status.
        waitFor(() -> !wait.isShowing());
        assertNull(shadowOf(pay).getResultIntent());

        pick(pay, 0);
        pay.findViewById(R.id.BraraTra_btnConfirm).performClick();
        // With channel 0 picked, confirm ends in a showing ConfirmDialog instead of a result; the
        // page stays open.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getResultIntent());
    }

    /** The PayPal row's product and price (channel 1), once the pay point has answered. */
    private static String paypalPrice(String productId) {
        PayActivity pay = openCheckout(productId);
        TextView price = pay.findViewById(R.id.BraraTra_tvPriceValue);
        // Picking 0 then 1 on every poll forces a new selection of the PayPal row until its price
        // arrives.
        waitFor(() -> {
            pick(pay, 0);
            pick(pay, 1);
            return price.getText().length() > 0;
        });
        // Joins name and price with one space, so a product shown as 健康灯 at 30.0 yields "健康灯
        // 30.0".
        return ((TextView) pay.findViewById(R.id.BraraTra_tvProductName)).getText() + " " + price.getText();
    }

    @Test
    public void paypalRowShowsThePriceOfTheProductAsked() {
        // Each call opens a new page and replaces the shared controller; the results are already
        // plain strings, so the second open cannot change the first.
        String home = paypalPrice("lorneto_16");
        String lamp = paypalPrice("lamp_1");
        // each row names its product (a lamp by its name) at its price
        assertEquals("家居风水 90.0", home);
        assertEquals("健康灯 30.0", lamp);
    }

    @Test
    public void backAsksFirstAndConfirmedCancelReturnsStatus4() {
        PayActivity pay = openCheckout();
        // A full pause-to-resume cycle runs the page's resume path; the assertion below shows it
        // opens no dialog when no PayPal order is pending.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertNull("no PayPal order pending, so the poller shows no wait", ShadowDialog.getLatestDialog());
        pay.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof ConfirmDialog && ask.isShowing());
        // Button 0 dismisses the question and keeps the page; on the second back press button 1
        // cancels, finishing with RESULT_OK.
        tap(ask, 0);
        assertFalse(pay.isFinishing());

        pay.onBackPressed();
        tap(ShadowDialog.getLatestDialog(), 1);
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The default of -1 makes a missing pay_status fail instead of passing as 0.
        assertEquals(4, shadowOf(pay).getResultIntent().getIntExtra("pay_status", -1));
    }

    @Test
    public void purchaseSetByTheTestReturnsStatus2WithThePurchase() throws Exception {
        PayActivity pay = openCheckout();
        GmProductDetails details = new GmProductDetails();
        details.setProductId("vip-month");
        details.setProductType("inapp");
        // 4990000 micros is 4.99 in the currency code set next.
        details.setPriceAmountMicros(4990000);
        details.setPriceCurrencyCode("USD");
        ((BraraTraFragment) pay.contentFragment).onPaySuccess("google-1",
                new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"vip-month\",\"purchaseToken\":\"t1\"}", "sig"), details);
        // The success callback is called directly, with no billing flow; the purchase JSON's
        // orderId must reach the pay_purchase_data extra.
        Intent result = shadowOf(pay).getResultIntent();
        assertTrue(pay.isFinishing());
        assertEquals(2, result.getIntExtra("pay_status", -1));
        assertTrue(result.getStringExtra("pay_purchase_data").contains("GPA.1"));
    }
}
