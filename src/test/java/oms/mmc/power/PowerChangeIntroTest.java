/*
 * Clears the current contact, then launches the hub's main activity with a modulename extra that
 * routes to the power change. It checks that the intro opens and that its button shows a toast
 * asking for a person.
 */
package oms.mmc.power;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velviria.lorneto.pass.ui.MainActivity;
import com.velviria.ziweibazicommon.contact.ContactManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import oms.mmc.power.change.ui.activity.PowerChangeIntroActivity;

/** The power change with no person opens its intro, whose button asks for a person first. */
@RunWith(RobolectricTestRunner.class)
public class PowerChangeIntroTest {

    /**
     * Runs before each test so the router resolves through this test's application.
     */
    @Before
    public void routerUsesThisTestsApplication() throws ReflectiveOperationException {
        standin.RouterContext.useThisTestsApplication();
    }

    @Test
    public void withNoPersonTheIntroOpensAndAsksForOne() {
        ContactManager.get().clearCurrentId();
        Intent module = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("modulename", "power_change");
        Robolectric.buildActivity(MainActivity.class, module).setup();
        // The route starts the intro from the application context, so the intent is read from the
        // application's shadow, not the activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PowerChangeIntroActivity.class.getName(), started.getComponent().getClassName());

        PowerChangeIntroActivity intro = Robolectric.buildActivity(PowerChangeIntroActivity.class, started).setup().get();
        intro.findViewById(R.id.vPowerChangeBtn).performClick();
        ShadowLooper.idleMainLooper();
        // The toast text is compared exactly, after idling lets the click's work run.
        assertEquals("请先添加档案信息", ShadowToast.getTextOfLatestToast());
    }
}
