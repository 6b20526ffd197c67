/*
 * Adds a compass before each run, opens the office screen, clicks the promotion entry and lays the
 * window out at 480 by 800. It then waits for the readings list to fill and checks the first desk
 * type's lists: three readings and nine desks.
 */
package com.velviria.lorneto.pass.ui;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The office's first desk type fills its nine desks and three readings from the desk server (the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class OfficeDesksTest {

    @Before
    public void deviceHasACompass() {
        // Runs before every test, so the office screen finds a compass when it is built.
        standin.Compass.add();
    }

    @Test
    public void firstTypeShowsItsDesksAndReadings() throws InterruptedException {
        OfficeLornetoActivity activity = Robolectric.buildActivity(OfficeLornetoActivity.class).setup().get();
        activity.findViewById(R.id.gongweiPromotion).performClick();
        android.view.View decor = activity.getWindow().getDecorView();
        decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        // The decor is measured and laid out at a fixed size so the RecyclerViews and pager get
        // real bounds and can create their rows.
        decor.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();
        RecyclerView readings = activity.findViewById(R.id.contentList);
        // Polls up to 300 times, sleeping 10 ms and idling the looper on each pass, so about three
        // seconds at most. It stops as soon as the readings adapter exists and is not empty, and
        // results posted to the main looper run during these idles.
        for (int i = 0; i < 300 && (readings.getAdapter() == null || readings.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, readings.getAdapter().getItemCount());
        assertEquals(9, ((RecyclerView) activity.findViewById(R.id.gongwei)).getAdapter().getItemCount());
    }
}
