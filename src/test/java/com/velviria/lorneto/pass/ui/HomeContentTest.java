/*
 * Checks that MainActivity's Home tab fills its block list with content and shows the first
 * block's title at a nonzero size. The second block must lay out four items. Tapping the third
 * item of the first block must start the activity class that item's material names.
 */
package com.velviria.lorneto.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.ui.fragment.HomeTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The Home tab shows its page's stored blocks with their titles; a tapped item opens what its material names. */
@RunWith(RobolectricTestRunner.class)
public class HomeContentTest {

    @Test
    public void homeTabShowsItsBlocksAndTheOldBaziItemOpensItsApp() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Home tab is found among MainActivity's fragments by its type rather than by its
        // position.
        Fragment home = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeTabFragment).findFirst().get();
        RecyclerView blocks = home.requireView().findViewById(R.id.vBCPageRv);
        // Polls up to 500 times at 10 ms, idling the main looper, until at least two blocks are
        // laid out.
        for (int i = 0; i < 500 && blocks.getChildCount() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        TextView title = blocks.getChildAt(0).findViewById(R.id.vAdBlockTitle);
        assertEquals("风水工具", title.getText().toString());
        // A width and height above zero show the title was actually measured and laid out, not
        // just given its text.
        assertTrue("the title has a size", title.getWidth() > 0 && title.getHeight() > 0);
        assertEquals("both rows of the second block", 4, ((RecyclerView) blocks.getChildAt(1).findViewById(R.id.vAdBlockRv)).getChildCount());
        // The third tool is the old bazi plugin, an app named by its class.
        ((RecyclerView) blocks.getChildAt(0).findViewById(R.id.vAdBlockRv)).getChildAt(2).performClick();
        // The tap starts an activity directly by class, and the Intent is read from the main
        // activity's shadow.
        assertEquals(oms.mmc.fortunetelling.fate.zhouyibazi.BaZiMain.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
