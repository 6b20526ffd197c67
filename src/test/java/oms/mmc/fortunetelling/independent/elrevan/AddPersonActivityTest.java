/*
 * Fills in the add-person screen, saves it, and follows the chart screen that saving starts.
 * Saving sets the activity result at once but starts the chart later, so a helper keeps polling
 * the looper for the started intent. The saved contact is read back through the contact manager
 * singleton, and a second test checks that saving an empty form starts nothing.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import fortune.elrevan.pay.ContactDateUtils;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;

/** A person added on the add-person screen is saved (server id, current contact) and their chart opens. */
@RunWith(RobolectricTestRunner.class)
public class AddPersonActivityTest {

    /**
     * Polls up to 500 times, sleeping 10 ms and draining the main looper on each pass. It returns
     * null if nothing was started by then.
     */
    private static Intent awaitStarted(AddPersonActivity activity) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void addedPersonIsSavedAndTheirChartOpens() throws Exception {
        AddPersonActivity activity = Robolectric.buildActivity(AddPersonActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.add_person_name_edit)).setText("Wang");
        // The date parts 1990, 6, 18 and the hour 8 are stored as birthday 19900618080000. The
        // month is written as given, and the hour is padded to two digits with zero minutes and
        // seconds.
        activity.onDateSet(null, 0, 1990, 6, 18, 8, "1990-6-18 8", true);
        activity.findViewById(R.id.save_btn).performClick();

        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent started = awaitStarted(activity);
        assertNotNull(started);
        assertEquals(MingPanAnalysisDetailActivity.class.getName(), started.getComponent().getClassName());
        String id = started.getStringExtra("person_id");
        // The new person's id is both handed to the chart screen and made the current contact.
        assertEquals(id, ContactManager.get().getCurrentId());
        ContactWrapper saved = ContactManager.get().findContact(id);
        assertEquals("Wang", saved.getName());
        assertEquals("19900618080000", saved.getBirthday());
        assertEquals(1, saved.getGender());
        assertEquals(18, ContactDateUtils.getBirthdayCalendar(saved).get(java.util.Calendar.DAY_OF_MONTH));

        MingPanAnalysisDetailActivity detail = Robolectric.buildActivity(MingPanAnalysisDetailActivity.class, started).setup().get();
        // 1990-06-18 08:00 is lunar 1990, fifth month, 辰 hour: the life palace is in 寅.
        assertEquals(2, detail.getChart().getMingIndex());
        assertEquals("Wang", detail.getTitle().toString());
    }

    @Test
    public void nameAndDateAreRequired() {
        AddPersonActivity activity = Robolectric.buildActivity(AddPersonActivity.class).setup().get();
        activity.findViewById(R.id.save_btn).performClick();
        ShadowLooper.idleMainLooper();
        // With no name or date entered, saving starts no activity even after the looper has run.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
