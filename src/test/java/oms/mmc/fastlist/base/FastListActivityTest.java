/*
 * Drives a fast-list activity whose controller returns either three strings or an error, chosen by
 * a static switch, and counts every load. The activity registers a text binder for strings, and
 * the controller answers each load at once. The list view then shows the items, or the status view
 * with its retry button. The switch and the counter are static because Robolectric builds the
 * activities, so each test sets them before building, and every count includes the load made
 * during setup.
 */
package oms.mmc.fastlist.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import config.FastListConfig;
import controller.FastListController;
import oms.mmc.fastlist.R;
import oms.mmc.fastlist.view.FastListView;
import recycler.CommonAdapter;

/** A fast list loads its first page on start; a failed first load shows the error view, whose button loads again. */
@RunWith(RobolectricTestRunner.class)
public class FastListActivityTest {

    public static class ListActivity extends BaseFastListActivity {
        /**
         * Read by every controller on each load; true makes the load report an error instead of
         * items.
         */
        static boolean fail;
        /**
         * Counts loads across all instances. Tests reset it just before building the activity
         * whose loads they count.
         */
        static int loads;

        @Override
        public void onItemRegister(CommonAdapter adapter) {
            adapter.register(String.class, new ItemViewBinder<String, RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
                    return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, String item) {
                    ((TextView) holder.itemView).setText(item);
                }
            });
        }

        @Override
        public FastListController createController() {
            return new FastListController() {
                @Override
                public void onLoadData(SmartRefreshLayout refreshLayout, int page) {
                    loads++;
                    // The load is answered synchronously, so the adapter and the status view
                    // already reflect it when setup or a refresh returns.
                    if (fail) loadError(); else loadSuccess(Arrays.asList("a", "b", "c"), 10);
                }
            };
        }
    }

    /**
     * The same list with a cache timeout set, used to check that an explicit refresh still loads
     * inside that window.
     */
    public static class CachedListActivity extends ListActivity {
        @Override
        protected void configAdapter(FastListConfig config) {
            config.setCacheTimeout(60000);
        }
    }

    @Test
    public void refreshWithinCacheTimeLoadsAndAFailedRefreshKeepsTheListShown() {
        ListActivity.fail = false;
        ListActivity.loads = 0;
        CachedListActivity activity = Robolectric.buildActivity(CachedListActivity.class).setup().get();
        FastListView view = activity.getFastListView();
        assertTrue(view.getVRecyclerView().getItemAnimator().getAddDuration() > 0);

        // Setup made load 1, so this refresh is load 2 even though it comes right after setup,
        // well inside the 60000 timeout.
        view.refreshWithLoading();
        assertEquals(2, ListActivity.loads);
        assertEquals(View.GONE, activity.findViewById(R.id.vStatusView).getVisibility());

        // A failed refresh after a good load must leave the three earlier items in place and keep
        // the status view hidden, unlike a failed first load.
        ListActivity.fail = true;
        view.refreshWithLoading();
        assertEquals(3, view.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.vStatusView).getVisibility());
    }

    @Test
    public void firstPageShowsItemsAndErrorRetryLoadsAgain() {
        ListActivity.fail = false;
        ListActivity ok = Robolectric.buildActivity(ListActivity.class).setup().get();
        assertEquals(3, ok.getFastListView().getAdapter().getItemCount());
        assertEquals(View.GONE, ok.findViewById(R.id.vStatusView).getVisibility());

        // The counter is reset after the good activity so it covers only this one: the failed
        // setup load is 1 and the retry below is 2.
        ListActivity.fail = true;
        ListActivity.loads = 0;
        ListActivity bad = Robolectric.buildActivity(ListActivity.class).setup().get();
        assertEquals(0, bad.getFastListView().getAdapter().getItemCount());
        View retry = bad.findViewById(R.id.vStatusViewBtn);
        assertEquals(View.VISIBLE, retry.getVisibility());
        ListActivity.fail = false;
        // The retry click may post work, so the looper is drained before loads and items are
        // counted.
        retry.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, ListActivity.loads);
        assertEquals(3, bad.getFastListView().getAdapter().getItemCount());
    }
}
