/*
 * Opens JiajvResultActivity on a chosen page for a given house facing and reads the balcony
 * fragment's direction title once the reading has loaded. Two different facings must give
 * different readings, and 135 degrees must give the expected prefix.
 */
package com.velviria.lorneto.pass.ui;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.ui.fragment.JiajvResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The home result's balcony page (free) shows its palace from the ba-zhai server, read by the house's facing. */
@RunWith(RobolectricTestRunner.class)
public class BalconyReadingTest {

    private static String balconyReading(float facing) throws InterruptedException {
        // The facing is passed as the float extra "dress", and pageIndex 1 selects the page
        // checked here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiajvResultActivity.class).putExtra("dress", facing).putExtra("pageIndex", 1);
        JiajvResultActivity activity = Robolectric.buildActivity(JiajvResultActivity.class, intent).setup().get();
        // Several JiajvResultFragment instances can exist at once; the one whose "type" argument
        // is "balcony" is chosen.
        TextView title = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof JiajvResultFragment && "balcony".equals(f.getArguments().getString("type")))
                .findFirst().get().requireView().findViewById(R.id.jiajvFanweiTitle);
        // Polls up to 300 times at 10 ms until the title has the loaded prefix. If it never does,
        // the last text is returned, and the caller's assertion fails with that text as its
        // message.
        for (int i = 0; i < 300 && !title.getText().toString().startsWith("阳台"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return title.getText().toString();
    }

    @Test
    public void twoFacingsGiveTwoReadings() throws InterruptedException {
        String southEast = balconyReading(135f);
        assertTrue(southEast, southEast.startsWith("阳台方位：南-"));
        assertNotEquals(southEast, balconyReading(300f));
    }
}
