/*
 * Tests SiZhuDatePickerView, which finds times from four pillars of stem and branch, together with
 * the lunar conversions behind it. The pickers are driven through their views: tapping the year
 * stem opens the selection dialog. Each choose call then taps one option, stepping through year,
 * month, day and hour stem and branch until the view computes matching times and shows them on a
 * wheel. The other tests check the pillars of a known date directly, and that an empty or
 * impossible choice leaves the wheel hidden with a message.
 */
package oms.mmc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

import oms.mmc.R;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The four-pillar picker: tapping the stems and branches in turn lists the times that have those four pillars. */
@RunWith(RobolectricTestRunner.class)
public class SiZhuDatePickerViewTest {
    /**
     * Searches the dialog's two option rows for a visible row holding the text and clicks the
     * first match; a match in a hidden row is skipped, and no match fails the test.
     */
    private static void choose(View root, String option) {
        for (int line : new int[] { R.id.SiZhuTimeSelectDialogLine1, R.id.SiZhuTimeSelectDialogLine2 }) {
            ViewGroup group = root.findViewById(line);
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView item = group.getChildAt(i).findViewById(R.id.SiZhuGanZhiSelectItemTvContent);
                if (item.getText().toString().equals(option) && group.getVisibility() == View.VISIBLE) {
                    item.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no option " + option);
    }

    private static SiZhuDatePickerView picker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SiZhuDatePickerView view = new SiZhuDatePickerView(activity, null);
        activity.setContentView(view);
        return view;
    }

    @Test
    public void choosingFourPillarsListsTheirTimes() {
        SiZhuDatePickerView view = picker();
        View year = view.findViewById(R.id.SizhuSelectPickerYear);
        year.findViewById(R.id.SiZhuTimePickerSingleTvGan).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.SiZhuTimeSelectDialogContainer).getVisibility());
        assertEquals(5, ((ViewGroup) view.findViewById(R.id.SiZhuTimeSelectDialogLine2)).getChildCount());
        // Lunar new year's day 2024 at noon: 甲辰 year, 丙寅 month, 甲辰 day, 庚午 hour.
        for (String option : new String[] { "甲", "辰", "丙", "寅", "甲", "辰", "庚", "午" }) choose(view, option);
        assertTrue("the time wheel replaces the pickers", !view.isTimeWheelHidden());
        WheelView wheel = view.findViewById(R.id.SiZhuSelectTimeListWheel);
        Calendar expected = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the millisecond comparison below can match a
        // time set only to the minute.
        expected.clear();
        expected.set(2024, Calendar.FEBRUARY, 10, 12, 0);
        boolean found = false;
        // Walks the wheel from item 0, checking the selected time and then moving one item on.
        // Once setCurrentItem cannot move past the last item, the current item no longer equals i
        // and the loop ends; it also ends if no time is selected.
        for (int i = 0; view.getSelectedTime() != null && wheel.getCurrentItem() == i; i++) {
            // The |= keeps found true once any item has matched.
            found |= view.getSelectedTime().getTimeInMillis() == expected.getTimeInMillis();
            wheel.setCurrentItem(i + 1);
        }
        assertTrue(found);
    }

    @Test
    public void pillarsFollowTheCycles() {
        Calendar noon = Calendar.getInstance();
        noon.clear();
        noon.set(2024, Calendar.FEBRUARY, 10, 12, 0);
        Lunar lunar = LunarCalendar.fromCalendar(noon);
        assertEquals("甲辰", Lunar.getLunarYearGanzhi(null, lunar));
        assertEquals("丙寅", Lunar.getLunarMonthGanzhi(null, lunar));
        assertEquals("甲辰", Lunar.getLunarDayGanzhi(null, lunar));
        assertEquals("庚午", Lunar.getLunarTimeGanzhi(null, lunar));
        // getLeapMonth gives the number of a year's leap month, 2 for 2023, and 0 when there is
        // none, as for 2024.
        assertEquals(2, LunarCalendar.getLeapMonth(2023));
        assertEquals(0, LunarCalendar.getLeapMonth(2024));
    }

    @Test
    public void missingOrImpossiblePillarsListNothing() {
        SiZhuDatePickerView view = picker();
        // With no pillar chosen, computeTimes gives the empty-selection toast and keeps the wheel
        // hidden.
        view.showPickers();
        view.computeTimes();
        assertEquals(view.getContext().getString(R.string.oms_mmc_zhu_confirm_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(view.isTimeWheelHidden());

        // A 甲 year has no 甲寅 month, so these pillars never occur.
        view.findViewById(R.id.SizhuSelectPickerYear).findViewById(R.id.SiZhuTimePickerSingleTvGan).performClick();
        for (String option : new String[] { "甲", "辰", "甲", "寅", "甲", "辰", "庚", "午" }) choose(view, option);
        assertTrue(view.isTimeWheelHidden());
        assertEquals(View.VISIBLE, view.findViewById(R.id.SiZhuSelectTimeEmptyTip).getVisibility());
        // Advances the main looper's clock three seconds so the delayed hiding of the empty tip
        // runs; the tip ends up INVISIBLE rather than GONE.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(View.INVISIBLE, view.findViewById(R.id.SiZhuSelectTimeEmptyTip).getVisibility());
    }
}
