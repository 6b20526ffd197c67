package com.velviria.lorneto.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.lorneto.LorneToDirection;

/** The flying-star chart (PluginAppController "xuankong", unlocked host) shows the nine palaces of the chosen period. */
@RunWith(RobolectricTestRunner.class)
public class WaterWindTest {

    @Test
    public void showsNinePalacesOfTheChosenPeriod() {
        WatchWaterWindActivity activity = Robolectric.buildActivity(WatchWaterWindActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        Spinner periods = activity.findViewById(R.id.fslp_choose_show_type);
        assertEquals("2004-2023（八运）", periods.getSelectedItem());
        RecyclerView chart = activity.findViewById(R.id.fslp_choose_item_list);
        assertEquals(9, chart.getAdapter().getItemCount());

        // The centre cell shows the period star: 8 now, 7 after choosing 1984-2003.
        String eight = centreName(chart);
        periods.setSelection(6);
        ShadowLooper.idleMainLooper();
        assertEquals(9, chart.getAdapter().getItemCount());
        assertNotEquals(eight, centreName(chart));
        assertEquals(7, LorneToDirection.getFeixingResult(1984, 2003).getZhong());
    }

    private static String centreName(RecyclerView chart) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 900, 900);
        return ((TextView) chart.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.fslp_feixing_name)).getText().toString();
    }
}
