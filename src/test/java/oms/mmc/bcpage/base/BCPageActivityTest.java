/*
 * Starts an ad activity for one fixed page id and waits until its list shows that page's blocks.
 * The subclass supplies only the page id, and the base activity finds the recycler view and fills
 * its adapter later. The test therefore runs queued main-looper work until a block model appears.
 */
package oms.mmc.bcpage.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import oms.mmc.repository.dto.model.AdBlockModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import recycler.CommonAdapter;

/** An ad page (BCPage activity) shows the blocks the content server (local stand-in) sends for its page id. */
@RunWith(RobolectricTestRunner.class)
public class BCPageActivityTest {

    /**
     * Only the page id is overridden, so the layout, the adapter and the loading all come from the
     * base activity.
     */
    public static class HomeAdActivity extends BaseAdActivity {
        @Override
        public String getAdPageId() {
            return "149";
        }
    }

    @Test
    public void showsBlocksOfItsPage() throws InterruptedException {
        HomeAdActivity activity = Robolectric.buildActivity(HomeAdActivity.class).setup().get();
        RecyclerView list = activity.findViewById(oms.mmc.fastlist.R.id.vRecyclerView);
        CommonAdapter adapter = (CommonAdapter) list.getAdapter();
        // Each pass sleeps 10 ms and then runs queued main-looper work. The loop stops when the
        // first item is a block model, or after 500 passes (at least five seconds of sleeping),
        // and the asserts below then report what arrived.
        for (int i = 0; i < 500 && !(adapter.getItemCount() > 0 && adapter.getItems().get(0) instanceof AdBlockModel); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, adapter.getItemCount());
        assertTrue(adapter.getItems().get(0) instanceof AdBlockModel);
        assertEquals("更多工具", ((AdBlockModel) adapter.getItems().get(0)).getTitle());
    }
}
