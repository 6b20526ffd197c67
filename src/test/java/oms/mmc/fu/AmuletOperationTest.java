/*
 * Exercises the amulet catalogue and its operation screen under Robolectric. A click on a
 * catalogue row's box starts FyDalroZaActivity, whose operation container fills asynchronously
 * with one DalroZaLayout. For an amulet not bought, its status button starts DaDePayActivity for a
 * result. A second test opens the same detail intent twice, checking that a guide left showing by
 * a destroyed screen does not stop the next screen's guide; waitFor polls for each asynchronous
 * state before any click.
 */
package oms.mmc.fu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velviria.lorneto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import oms.mmc.fu.ui.MainActivity;
import oms.mmc.fu.utils.FuCache;
import oms.mmc.fu.utils.FuNavigator;
import oms.mmc.fu.view.DalroZaLayout;
import oms.mmc.lib_highlight.HighLightView;
import standin.Waits;

/** A tap on an amulet box of the catalogue opens its operation screen; an amulet not bought can only be requested, through the amulet pay entry. */
@RunWith(RobolectricTestRunner.class)
public class AmuletOperationTest {

    private static void waitFor(java.util.function.BooleanSupplier done) {
        Waits.until(done, 100, 50, 500);
    }

    @Test
    public void boxOpensOperationScreenWhoseRequestGoesToThePayPage() throws Exception {
        MainActivity catalogue = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = catalogue.findViewById(R.id.fy_dadefuyun_listview);
        // The catalogue's adapter is filled asynchronously, so this waits for at least one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The row view is taken straight from the adapter, because a ListView that has not been
        // laid out has no child rows to click.
        list.getAdapter().getView(0, null, list).findViewById(R.id.fy_dadefuyun_item_box_left).performClick();
        Intent detail = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(FyDalroZaActivity.class.getName(), detail.getComponent().getClassName());

        FyDalroZaActivity screen = Robolectric.buildActivity(FyDalroZaActivity.class, detail).setup().get();
        ViewGroup operation = screen.findViewById(R.id.fy_fu_operation);
        waitFor(() -> operation.getChildCount() == 1 && operation.getChildAt(0) instanceof DalroZaLayout);
        // Runs main-looper tasks posted up to 3 seconds ahead, so delayed UI work is done before
        // the clicks.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // Its 功效 reads in Chinese.
        ((DalroZaLayout) operation.getChildAt(0)).gongXiaoView.performClick();
        String gongXiao = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fy_dialog_gongxiao_message)).getText().toString();
        // With (?s) the pattern matches any Latin letter even across line breaks; the text itself
        // serves as the failure message.
        assertTrue(gongXiao, gongXiao.contains("灵符") && !gongXiao.matches("(?s).*[A-Za-z].*"));

        // Not bought: nothing to write on, and the status button requests it.
        assertEquals(View.GONE, screen.findViewById(R.id.huafu).getVisibility());
        View status = screen.findViewById(R.id.fy_fu_operation_item_bottom_status_image);
        assertNotNull(status);
        status.performClick();
        // The pay page is started for a result, so its outcome returns to this screen under
        // request code 567, and the intent carries the amulet's server id.
        ShadowActivity.IntentForResult pay = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DaDePayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(567, pay.requestCode);
        assertEquals("fu_qing", pay.intent.getStringExtra("serverId"));
        // Unpaid: still no bought copy.
        assertTrue(FuCache.getLingFus(screen).isEmpty());
    }

    @Test
    public void aGuideStillShowingWhenItsScreenClosesLetsTheNextScreensGuideShow() {
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The one captured intent is reused for both screens, so both show the same amulet.
        FuNavigator.openFuDetail(caller, 1, 0);
        Intent detail = shadowOf(caller).getNextStartedActivity();
        ActivityController<FyDalroZaActivity> first = Robolectric.buildActivity(FyDalroZaActivity.class, detail).setup();
        ViewGroup firstOperation = first.get().findViewById(R.id.fy_fu_operation);
        waitFor(() -> firstOperation.getChildCount() == 1);
        first.get().showFirstHighLight();
        // The first screen is torn down while its guide is still showing.
        first.pause().stop().destroy();

        FyDalroZaActivity second = Robolectric.buildActivity(FyDalroZaActivity.class, detail).setup().get();
        ViewGroup operation = second.findViewById(R.id.fy_fu_operation);
        waitFor(() -> operation.getChildCount() == 1);
        second.showFirstHighLight();
        ViewGroup decor = (ViewGroup) second.getWindow().getDecorView();
        // The guide must be the decor view's topmost child, so nothing left by the first screen
        // covers it.
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof HighLightView);
    }
}
