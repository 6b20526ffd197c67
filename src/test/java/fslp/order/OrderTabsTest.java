/*
 * Creates two orders on the pay server under different modules and opens LanvaVikOrderActivity. It
 * checks that each category tab lists only its own order, with its title and order number, and
 * that clicking a row opens the right product screen. Tab pages are found by the tag
 * TabPagerAdapter gives them inside the first fragment's child manager. Each list is laid out by
 * hand before its rows are read.
 */
package fslp.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talvavan.pay.http.PayHttpApi;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.ui.OfficeLornetoActivity;
import com.velviria.lorneto.pass.ui.LanvaVikOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.lorneto.ui.TabPagerAdapter;
import standin.Waits;

/** My orders: each category tab lists the orders made on the stand-in pay server for it; a click opens that product. */
@RunWith(RobolectricTestRunner.class)
public class OrderTabsTest {

    private static void waitFor(BooleanSupplier done) {
        Waits.until(done, 500, 10, 0);
    }

    /**
     * Blocks until the server answers, then returns the new order's id so rows can be matched
     * against it.
     */
    private static String makeOrder(Application app, String module, String productId) {
        PayParams.Products product = new PayParams.Products();
        product.setId(productId);
        AtomicReference<PayOrderModel> order = new AtomicReference<>();
        // The module argument decides the tab an order lands under: "bazi" under the first and
        // "lorneto" under the third, as the checks below show.
        PayHttpApi.requestOrder(app, null, PayParams.genPayParams(app, "10308", module, "r1", Collections.singletonList(product)), order::set);
        waitFor(() -> order.get() != null);
        return order.get().getOrderId();
    }

    private static RecyclerView listOf(LanvaVikOrderActivity activity, ViewPager pager, int position) {
        // The activity's first fragment holds the tabs, and the pages are its children, not the
        // activity's.
        Fragment tabs = activity.getSupportFragmentManager().getFragments().get(0);
        // makeFragmentName builds the tag a pager page is saved under from the pager id and the
        // position, so a page can be found without holding the adapter.
        Fragment page = tabs.getChildFragmentManager().findFragmentByTag(TabPagerAdapter.makeFragmentName(pager.getId(), position));
        assertNotNull(page);
        RecyclerView list = page.getView().findViewById(R.id.order_recyclerView);
        // Rows exist only after layout, so the list is measured and laid out at 480 by 800 every
        // time it is fetched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String titleOf(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.order_service_title)).getText().toString();
    }

    @Test
    public void tabsListOrdersPerCategoryAndRouteToTheProduct() {
        Application app = RuntimeEnvironment.getApplication();
        String baziOrder = makeOrder(app, "bazi", "103080013");
        // The office desk product: its row is titled with the product's name and opens the office.
        String fengShuiOrder = makeOrder(app, "lorneto", "lorneto_19");

        LanvaVikOrderActivity activity = Robolectric.buildActivity(LanvaVikOrderActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.order_tab_main);
        ViewPager pager = activity.findViewById(R.id.order_vp_main);
        // There are four category tabs, and the first is bazi.
        assertEquals(4, tabs.getTabCount());
        assertEquals(app.getString(R.string.fslp_order_type_bazi), tabs.getTabAt(0).getText().toString());

        // Both lists load from the server. The wait ends only when the first and third tabs both
        // have rows.
        waitFor(() -> listOf(activity, pager, 0).getAdapter().getItemCount() > 0 && listOf(activity, pager, 2).getAdapter().getItemCount() > 0);
        RecyclerView bazi = listOf(activity, pager, 0);
        RecyclerView fengShui = listOf(activity, pager, 2);
        assertEquals("only the bazi order under bazi", 1, bazi.getAdapter().getItemCount());
        // A bazi row is titled with its raw product id, while the lorneto row shows the product's
        // name.
        assertEquals("103080013", titleOf(bazi, 0));
        assertEquals("办公桌风水", titleOf(fengShui, 0));
        assertEquals(baziOrder, ((TextView) bazi.getChildAt(0).findViewById(R.id.order_service_sn)).getText().toString());
        assertEquals(1, fengShui.getAdapter().getItemCount());
        assertEquals(fengShuiOrder, ((TextView) fengShui.getChildAt(0).findViewById(R.id.order_service_sn)).getText().toString());
        // Neither order was made under the second tab's module, so its list is empty.
        assertEquals("the elrevan tab has no orders", 0, listOf(activity, pager, 1).getAdapter().getItemCount());

        // A bazi row opens the bazi app's MainActivity.
        bazi.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(oms.mmc.app.baziyunshi.activity.MainActivity.class.getName(), opened.getComponent().getClassName());

        // The office desk row routes to OfficeLornetoActivity instead of the bazi screen.
        fengShui.getChildAt(0).performClick();
        assertEquals(OfficeLornetoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
