/*
 * Opens the ziwei module twice through its launcher, once with no current contact and once with
 * one, and checks which screen the entry activity starts. The helper builds the launcher with the
 * module name, follows the entry activity it starts, and returns whatever that entry starts next.
 * The current contact id is global, so the test clears it both before and after.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velviria.lorneto.pass.ui.MainActivity;
import com.velviria.ziweibazicommon.contact.ContactManager;
import com.velviria.ziweibazicommon.contact.People;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ziwei entry asks for a person first, then opens the current person's chart analysis. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityNewTest {

    /**
     * Both hops are read from the application's shadow, and each call uses up the two intents it
     * starts.
     */
    private static Intent openZiwei() {
        Intent module = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("modulename", "ziweidoushu");
        Robolectric.buildActivity(MainActivity.class, module).setup();
        Intent entry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), entry.getComponent().getClassName());
        Robolectric.buildActivity(MainActivityNew.class, entry).setup();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void entryOpensAddPersonThenTheCurrentPersonsChart() {
        ContactManager.get().clearCurrentId();
        assertEquals(AddPersonActivity.class.getName(), openZiwei().getComponent().getClassName());

        // With a current person saved, the entry skips adding a person and opens that person's
        // chart.
        People.saveCurrent("zw-1", "Zhou", "female", "19900618080000");
        Intent chart = openZiwei();
        assertEquals(MingPanAnalysisDetailActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("zw-1", chart.getStringExtra("person_id"));
        ContactManager.get().clearCurrentId();
    }
}
