/*
 * Builds ZeriShareActivity from an intent carrying a flag, title, timestamp, score and one detail
 * section. It checks each on the ZeriShareView card by child position and compares the date line
 * with AlmanacCalc's data for the same day. The close button finishes the activity, and without
 * any extras it finishes on its own.
 */
package com.velviria.huangli.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.velviria.huangli.R;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.bean.ZeriDetailItemData;
import com.velviria.huangli.customview.ZeriShareView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import app.util.AlmanacCalc;

/** The share card of a picked date: title, score, the date's almanac and the detail sections; closing leaves it. */
@RunWith(RobolectricTestRunner.class)
public class ZeriShareTest {

    @Test
    public void cardShowsThePickedDateAndCloses() {
        Calendar day = Calendar.getInstance();
        // 10:00 keeps the day fixed under small timezone shifts; the date line checked below uses
        // 2027-3-8 with no zero padding.
        day.set(2027, Calendar.MARCH, 8, 10, 0, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZeriShareActivity.class)
                .putExtra("ext_data", true).putExtra("ext_data_1", "Wedding").putExtra("ext_data_2", day.getTimeInMillis())
                .putExtra("ext_data_3", 88).putExtra("jishi", new ZeriDetailItemData("Good hours", "9-11"));
        ZeriShareActivity activity = Robolectric.buildActivity(ZeriShareActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("Wedding", activity.getTitle().toString());
        ZeriShareView card = activity.findViewById(R.id.almanac_zeri_share_view);
        // Relies on child order in the card: 1 is the score, 2 the date line, 3 the group of
        // detail sections.
        assertEquals("88", ((TextView) card.getChildAt(1)).getText().toString());
        AlmanacData data = AlmanacCalc.getAlmanacData(activity, day);
        String date = ((TextView) card.getChildAt(2)).getText().toString();
        // The date line starts with the Gregorian date and a space, then holds the lunar date and
        // the cyclical year with every # removed.
        assertTrue(date.startsWith("2027-3-8 ") && date.contains(data.lunarDateStr + " " + data.cyclicalYearStr.replace("#", "")));
        // The single section passed under jishi gives exactly one child.
        assertEquals(1, ((android.view.ViewGroup) card.getChildAt(3)).getChildCount());

        activity.findViewById(R.id.almanac_zeri_share_close_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutACardItCloses() {
        ZeriShareActivity activity = Robolectric.buildActivity(ZeriShareActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
