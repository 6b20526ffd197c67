/*
 * Checks the real-scene screen's guide on a device with a compass. On the first visit a dialog
 * fragment tagged "shijing_guide" is shown. Its one button first moves to the second tip and then
 * closes the guide. Closing stores openShiJingGuide=true in the "Config" preferences. A second
 * activity, built later in the same test, reads that flag. The flag must therefore be written
 * before that second build, or the guide would show again.
 */
package com.velviria.lorneto.pass.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.ui.ShiJingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The real-scene compass shows its two-step guide on the first visit only. */
@RunWith(RobolectricTestRunner.class)
public class ShijingGuideTest {

    @Before
    public void deviceHasACompass() {
        // Runs before each test, so the screen finds an orientation sensor when it starts.
        standin.Compass.add();
    }

    @Test
    public void firstVisitShowsTwoStepGuideThenNotAgain() {
        ShiJingActivity shiJing = Robolectric.buildActivity(ShiJingActivity.class).setup().get();
        // Idling runs the posted fragment commit; without it the lookup by tag below could find
        // nothing.
        ShadowLooper.idleMainLooper();
        ShijingGuideFragment guide = (ShijingGuideFragment) shiJing.getSupportFragmentManager().findFragmentByTag("shijing_guide");
        assertNotNull(guide);
        assertTrue(guide.getDialog().isShowing());

        Button next = guide.getDialog().findViewById(R.id.next);
        TextView subtitle = guide.getDialog().findViewById(R.id.guideSubtitle);
        assertEquals(shiJing.getString(R.string.shijing_guide_next), next.getText().toString());

        // The first click leaves the dialog open, turns the button into the confirm button and
        // swaps the subtitle to the second tip.
        next.performClick();
        assertEquals(shiJing.getString(R.string.shijing_guide_confirm), next.getText().toString());
        assertEquals(shiJing.getString(R.string.shijing_guide_tip_2), subtitle.getText().toString());
        assertTrue(guide.getDialog().isShowing());

        next.performClick();
        // The second click dismisses the guide; idling lets the fragment removal finish before
        // isAdded is read.
        ShadowLooper.idleMainLooper();
        assertFalse(guide.isAdded());
        assertTrue(shiJing.getSharedPreferences("Config", Context.MODE_PRIVATE).getBoolean("openShiJingGuide", false));

        // Preferences last for the whole test, so this build sees the flag written above and adds
        // no guide.
        ShiJingActivity again = Robolectric.buildActivity(ShiJingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("shijing_guide"));
    }
}
