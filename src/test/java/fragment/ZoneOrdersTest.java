package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavan.pay.http.PayHttpApi;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.velviria.lorneto.R;

import app.lanvavik.LanvaVikDataProvider;
import jieyiapi.LanvaVikConfig;
import lanvavik.LanvaVikManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import standin.Waits;

/** The zone's order pages: records list the user's orders from the stand-in server; V3 orders need a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ZoneOrdersTest {

    private static void waitFor(BooleanSupplier done) {
        Waits.until(done, 500, 10, 0);
    }

    private static FragmentActivity host(Fragment page) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return activity;
    }

    @Test
    public void recordsListTheOrdersMadeAndV3OrdersAskToSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PayParams.Products product = new PayParams.Products();
        product.setId("zone-product");
        PayParams params = PayParams.genPayParams(app, "10308", "lanvavik", "r1", Collections.singletonList(product));
        params.setUserId("zone-user");
        AtomicReference<PayOrderModel> order = new AtomicReference<>();
        PayHttpApi.requestOrder(app, null, params, order::set);
        waitFor(() -> order.get() != null);

        // The zone's user is the one the order was made for.
        LanvaVikConfig signedOut = LanvaVikManager.getInstance().getCallModel();
        LanvaVikManager.getInstance().setCallModel(new LanvaVikDataProvider(app) {
            @Override
            public String getUserId() {
                return "zone-user";
            }
        });
        OrderRecordFragment records = OrderRecordFragment.newInstance(true);
        try {
            FragmentActivity recordsHost = host(records);
            RecyclerView list = records.getView().findViewById(R.id.bazi_lanvavik_order_list);
            waitFor(() -> list.getVisibility() == View.VISIBLE);
            // Paging away and back rebuilds the page's view; the orders shown are not loaded again on top.
            recordsHost.getSupportFragmentManager().beginTransaction().detach(records).commitNow();
            recordsHost.getSupportFragmentManager().beginTransaction().attach(records).commitNow();
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
            }
        } finally {
            LanvaVikManager.getInstance().setCallModel(signedOut);
        }
        RecyclerView list = records.getView().findViewById(R.id.bazi_lanvavik_order_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The order made shows with its state, unpaid (the stand-in pay server never pays); one order is less
        // than a page, so the footer says there are no more.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("the order's product", "zone-product", ((TextView) list.getChildAt(0).findViewById(R.id.lanvavik_order_title)).getText().toString());
        assertEquals(app.getString(R.string.lanvavik_order_unpaid), ((TextView) list.getChildAt(0).findViewById(R.id.lanvavik_order_state)).getText().toString());
        assertEquals(app.getString(R.string.lanvavik_order_no_more), ((TextView) list.getChildAt(1)).getText().toString());

        // Nobody is signed in, so the server refuses the V3 orders (403) and the page shows the way to the zone.
        V3OrderFragment v3 = V3OrderFragment.newInstance(true);
        FragmentActivity activity = host(v3);
        waitFor(() -> v3.getView().findViewById(R.id.btn_goto_lanvavik) != null);
        v3.getView().findViewById(R.id.btn_goto_lanvavik).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.velviria.lib.jieyizhuanqu.ui.activity.LanvaVikHomeActivity", started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
