/*
 * Opens the home analysis screen under Robolectric with a facing value and a page index in its
 * intent, then checks the tab strip, the pager and the room pages that the pager's fragments
 * inflate. The first test finds two of those fragments by their "type" argument: a locked washroom
 * page and a free balcony page. It then follows the washroom's pay button to the VIP page. The
 * second test fetches a fresh analysis through FengShuiApi and hands it to the gate page again, to
 * check that the room list keeps its size rather than growing or shrinking.
 */
package com.velviria.lorneto.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.bean.BaZhaiDetailData;
import com.velviria.lorneto.pass.ui.fragment.JiajvResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import api.BaZhaiCallback;
import api.FengShuiApi;
import net.jalvovia.response.HttpResponse;

/** The home analysis opened as PluginAppController's "jiajv" does: eight room tabs, the asked room first, locked rooms unpaid. */
@RunWith(RobolectricTestRunner.class)
public class JiajvResultTest {

    @Test
    public void showsEightRoomTabsOnTheAskedPage() throws Exception {
        // Called before the activity is built, so anything the screen resolves through the router
        // sees this run's application.
        standin.RouterContext.useThisTestsApplication();
        // pageIndex 2 should leave the pager on its third page, which the getCurrentItem check
        // confirms; dress is passed as the float 90f.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiajvResultActivity.class)
                .putExtra("dress", 90f).putExtra("pageIndex", 2);
        JiajvResultActivity activity = Robolectric.buildActivity(JiajvResultActivity.class, intent).setup().get();
        // setup() runs the activity through resume, and idling the main looper then runs the work
        // it posted, so the pager's fragments exist before they are looked up.
        ShadowLooper.idleMainLooper();

        TabLayout tabs = activity.findViewById(R.id.jiajvTab);
        assertEquals(8, tabs.getTabCount());
        assertEquals("大门", String.valueOf(tabs.getTabAt(0).getText()));
        ViewPager pager = activity.findViewById(R.id.jiajvContent);
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof JiajvResultFragment));

        // The washroom is neither gate nor balcony: unpaid, its analysis stays under the blur cover.
        View page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof JiajvResultFragment && "wc".equals(f.getArguments().getString("type")))
                .findFirst().get().getView();
        // A VISIBLE cover means the unpaid state hides this room's text; the title beside it still
        // names the room.
        assertEquals(View.VISIBLE, page.findViewById(R.id.jiajvMohuCover).getVisibility());
        assertEquals("厕所风水详解", ((android.widget.TextView) page.findViewById(R.id.jiajvTitlelock)).getText().toString());
        // The free balcony page lists the other rooms, each with what it is for; the gate comes first.
        View balcony = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof JiajvResultFragment && "balcony".equals(f.getArguments().getString("type")))
                .findFirst().get().getView();
        RecyclerView balconyRooms = balcony.findViewById(R.id.jiajvChangjin);
        // The balcony's room list fills after its data arrives, so the check polls until the
        // adapter exists and holds at least one row instead of asserting at once.
        standin.Waits.until(() -> balconyRooms.getAdapter() != null && balconyRooms.getAdapter().getItemCount() > 0, 300, 10, 50);
        // Laid out at its full height, so the list's rows stand below the page's pictures and texts however long these are.
        balcony.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The measured height comes from the UNSPECIFIED spec, so it is the full content height
        // and no row is left unbound for lack of room.
        balcony.layout(0, 0, 480, balcony.getMeasuredHeight());
        // findViewById returns the first jiajvDesc in the balcony's tree, and only the start of
        // its text is compared.
        assertTrue(((android.widget.TextView) balcony.findViewById(R.id.jiajvDesc)).getText().toString().startsWith("纳气之口"));
        // Its lock area shows the pay button, which leads to the VIP pay page.
        assertTrue(page.findViewById(R.id.jiajvStartPayVip).isShown());
        page.findViewById(R.id.jiajvStartPayVip).performClick();
        // The click is read back from the application's record of started activities and compared
        // by class name.
        assertEquals(oms.mmc.pass.integral.ui.activity.VipIntroActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gatePageKeepsTheOtherRoomsWhenAnAnalysisComesAgain() throws Exception {
        standin.RouterContext.useThisTestsApplication();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiajvResultActivity.class)
                .putExtra("dress", 90f).putExtra("pageIndex", 0);
        JiajvResultActivity activity = Robolectric.buildActivity(JiajvResultActivity.class, intent).setup().get();
        // The gate page is found by its type argument, as above, and cast so that showChangJing
        // can be called on it directly.
        JiajvResultFragment gate = (JiajvResultFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof JiajvResultFragment && "gate".equals(f.getArguments().getString("type")))
                .findFirst().get();
        // requireView throws if the fragment has no view; setup() has already created it here.
        RecyclerView rooms = gate.requireView().findViewById(R.id.jiajvChangjin);
        // The seven other rooms and the house master.
        standin.Waits.until(() -> rooms.getAdapter().getItemCount() == 8, 300, 10, 50);

        // A second answer (the network one after the cached one, or the refresh of a sync broadcast) drops no room.
        AtomicReference<BaZhaiDetailData> again = new AtomicReference<>();
        // The callback only stores the body, and the AtomicReference gives both the anonymous
        // class and the polling lambda an effectively final holder to write and read.
        FengShuiApi.analyzeHouse("east", "east", new BaZhaiCallback<BaZhaiDetailData>() {
            @Override
            public void onSuccess(HttpResponse<BaZhaiDetailData> response) {
                again.set(response.body());
            }
        });
        standin.Waits.until(() -> again.get() != null, 300, 10, 50);
        // The second delivery must replace the list, not append to it, so the count stays at 8
        // instead of becoming 16 or dropping.
        gate.showChangJing(again.get());
        assertEquals(8, rooms.getAdapter().getItemCount());
    }
}
