/*
 * Two checks on the my-amulets screen. The first saves one LingFu through FuCache before any
 * activity exists, then opens the catalogue and taps its top menu. Each recorded intent is
 * replayed to reach the list, and then the detail request with its extras. The second builds a
 * LunarDatePickerDialog, sets a solar date and confirms. The callback's values are captured in an
 * array.
 */
package oms.mmc.fu.mylingfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

import oms.mmc.fu.FyDalroZaActivity;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.ui.dialog.LunarDatePickerDialog;
import oms.mmc.fu.ui.MainActivity;
import oms.mmc.fu.utils.FuCache;
import oms.mmc.numerology.LunarCalendar;

/** The catalogue's menu opens my amulets, which lists the bought copies; a copy's detail opens its operation screen on that copy. */
@RunWith(RobolectricTestRunner.class)
public class MyAmuletsTest {

    @Test
    public void catalogueMenuListsBoughtCopyAndOpensItsDetail() {
        // The test's own call: one bought copy of amulet 2-1.
        LingFu copy = new LingFu(2, 1, "Amulet 2-1");
        copy.fuId = "order-7";
        copy.lastTime = System.currentTimeMillis();
        // Saved before the catalogue is built, so the my-amulets list finds it. The fuId set above
        // later travels as the myDalroZaId extra.
        FuCache.saveLingFus(RuntimeEnvironment.getApplication(), Collections.singletonList(copy));

        MainActivity catalogue = Robolectric.buildActivity(MainActivity.class).setup().get();
        catalogue.findViewById(R.id.fy_top_menu_image).performClick();
        Intent started = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(MyDalroZaActivity.class.getName(), started.getComponent().getClassName());

        MyDalroZaActivity mine = Robolectric.buildActivity(MyDalroZaActivity.class, started).setup().get();
        // Idling lets the RecyclerView lay out, so findViewHolderForAdapterPosition(0) returns a
        // bound row instead of null.
        ShadowLooper.idleMainLooper();
        RecyclerView list = mine.findViewById(R.id.fyMyDalroZaRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Amulet 2-1", ((TextView) row.itemView.findViewById(R.id.fy_my_fu_item_name)).getText().toString());

        row.itemView.findViewById(R.id.fy_my_fu_item_detail).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(FyDalroZaActivity.class.getName(), detail.intent.getComponent().getClassName());
        // The detail is started for a result with code 234. ext_data and myDalroZaActionCmd carry
        // the 2 and 1 the copy was constructed with.
        assertEquals(234, detail.requestCode);
        assertEquals(2, detail.intent.getIntExtra("ext_data", 0));
        assertEquals(1, detail.intent.getIntExtra("myDalroZaActionCmd", 0));
        assertEquals("order-7", detail.intent.getStringExtra("myDalroZaId"));
        assertTrue(detail.intent.getBooleanExtra("isComeFromMyDalroZa", false));
    }

    @Test
    public void signFormLunarDateInAYearWithoutLeapMonthKeepsItsMonth() {
        MyDalroZaActivity mine = Robolectric.buildActivity(MyDalroZaActivity.class).setup().get();
        // 2024 has no leap month (getLeapMonth returns 0), the case under test here.
        assertEquals(0, LunarCalendar.getLeapMonth(2024));
        // A lambda cannot assign captured locals, so the callback writes into this array. The
        // order is the picker's month, then the year, month and day passed in.
        int[] got = new int[4];
        LunarDatePickerDialog dialog = new LunarDatePickerDialog(mine, 1, (picker, type, year, month, day, hour, text) -> {
            got[0] = picker.getMonthOfYear();
            got[1] = year;
            got[2] = month;
            got[3] = day;
        });
        // Solar 2024-06-15 is the tenth day of the fifth lunar month.
        dialog.setDateFromCalendar(1, new GregorianCalendar(2024, Calendar.JUNE, 15));
        dialog.getContentView().findViewById(oms.mmc.fu.R.id.fy_fu_dialog_picker_confirm).performClick();
        // The picker shows lunar month 5, while the callback's year, month and day equal the solar
        // 2024-06-15 that was set.
        assertEquals(5, got[0]);
        assertEquals(2024, got[1]);
        assertEquals(6, got[2]);
        assertEquals(15, got[3]);
    }
}
