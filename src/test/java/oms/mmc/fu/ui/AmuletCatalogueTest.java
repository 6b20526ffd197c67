/*
 * Starts from the hub's main activity, taps the amulet entry and builds the catalogue from the
 * recorded intent. It checks that the introduction dialog fragment is attached, then waits for the
 * default tab's rows. It switches tab by clicking a child of the top bar and waits for that group.
 * Finally it confirms that a box click starts the detail with the row's group and index extras.
 */
package oms.mmc.fu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velviria.lorneto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import oms.mmc.fu.ui.dialog.IntroductionDialog;
import standin.Waits;

/** The compass hub's amulet entry opens the catalogue; it shows the server's groups tab by tab. */
@RunWith(RobolectricTestRunner.class)
public class AmuletCatalogueTest {

    private static void waitFor(java.util.function.BooleanSupplier done) {
        Waits.until(done, 100, 50, 500);
    }

    /**
     * Inflates row 0 fresh from the adapter and reads its left name, so the list need not be laid
     * out.
     */
    private static String firstName(ListView list) {
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.fy_dadefuyun_item_box_name_left)).getText().toString();
    }

    @Test
    public void hubEntryOpensCatalogueWithGroupsFromServer() throws Exception {
        com.velviria.lorneto.pass.ui.MainActivity main = Robolectric.buildActivity(com.velviria.lorneto.pass.ui.MainActivity.class).setup().get();
        main.findViewById(R.id.fslp_fs_tab_radiobtn).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.MainCompass_ivDade).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        MainActivity fu = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        FyChoiceMainFragment fragment = (FyChoiceMainFragment) fu.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The intro is a child fragment of the choice fragment, found by its class name used as
        // the tag.
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag(IntroductionDialog.class.getName()));
        ListView list = fu.findViewById(R.id.fy_dadefuyun_listview);
        // No tab asked for: the fifth tab, which shows group 7 (tabs 5 and 7 show each other's group).
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("灵符 7-0", firstName(list));

        ((android.view.ViewGroup) fu.findViewById(R.id.fy_dadefuyun_top)).getChildAt(2).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2 && "灵符 3-0".equals(firstName(list)));

        View box = list.getAdapter().getView(0, null, list).findViewById(R.id.fy_dadefuyun_item_box_left);
        box.performClick();
        Intent detail = shadowOf(fu).getNextStartedActivity();
        assertEquals("oms.mmc.fu.FyDalroZaActivity", detail.getComponent().getClassName());
        // ext_data 3 matches the group number in the row name 灵符 3-0, and ext_data_1 is the index
        // 0. The default of -1 tells a missing extra apart from 0.
        assertEquals(3, detail.getIntExtra("ext_data", 0));
        assertEquals(0, detail.getIntExtra("ext_data_1", -1));
    }
}
