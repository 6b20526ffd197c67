/*
 * Covers two report screens: one reached through the router's PowerService with a saved current
 * person, and one built directly with no intent. The first saves a person, calls changePower and
 * replays the started intent. It polls until the tip text arrives, then reads the name, score and
 * almanac, and clears the current id at the end. The second checks that the login button starts
 * another activity.
 */
package oms.mmc.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velviria.lorneto.pass.power.PowerService;
import com.velviria.ziweibazicommon.contact.ContactManager;
import com.velviria.ziweibazicommon.contact.People;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import oms.mmc.power.change.ui.activity.PowerChangeReportActivity;

/**
 * The power change with an archive opens the report: today's almanac, and from the server the
 * person's score and tips, bound through the power module's data-binding layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerChangeReportTest {

    @Before
    public void routerUsesThisTestsApplication() throws ReflectiveOperationException {
        standin.RouterContext.useThisTestsApplication();
    }

    @Test
    public void changePowerWithAnArchiveOpensTheReportOfThatPerson() throws Exception {
        // Makes p1 the current contact, so changePower opens the report rather than the intro.
        People.saveCurrent("p1", "Lin", "female", "19900101083000");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().navigation(PowerService.class).changePower(from);
        // The router starts the activity from the application context, so the application's shadow
        // records it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PowerChangeReportActivity.class.getName(), started.getComponent().getClassName());

        Activity report = Robolectric.buildActivity(PowerChangeReportActivity.class, started).setup().get();
        TextView tip = report.findViewById(R.id.vFortuneTipColor);
        // The tip is bound asynchronously. Up to 500 polls of 10 ms drain the looper, and an empty
        // text means nothing has been bound yet.
        for (int i = 0; i < 500 && tip.getText().length() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Lin", ((TextView) report.findViewById(R.id.vFortuneNickname)).getText().toString());
        assertEquals(View.GONE, report.findViewById(R.id.vFortuneLoginGetFortuneBtn).getVisibility());
        assertTrue(tip.getText().toString().startsWith("能量颜色："));
        // The score is the second child of the first row inside vFortuneScoreL. It must parse as
        // an int between 40 and 95 inclusive.
        ViewGroup scoreRow = (ViewGroup) ((ViewGroup) report.findViewById(R.id.vFortuneScoreL)).getChildAt(0);
        int score = Integer.parseInt(((TextView) scoreRow.getChildAt(1)).getText().toString());
        assertTrue(score >= 40 && score <= 95);
        // today's almanac, computed here
        TextView yi = (TextView) ((ViewGroup) report.findViewById(R.id.vFortuneHuangLiYiL)).getChildAt(0);
        assertFalse(yi.getText().toString().trim().isEmpty());
        // Clears the saved current person so later tests start without one. This runs only when
        // every assertion above passed.
        ContactManager.get().clearCurrentId();
    }

    @Test
    public void withoutAnArchiveOrSignInTheReportOffersTheLogin() {
        // Built without an intent, the report hides the nickname and offers the login button.
        Activity report = Robolectric.buildActivity(PowerChangeReportActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, report.findViewById(R.id.vFortuneNickname).getVisibility());
        report.findViewById(R.id.vFortuneLoginGetFortuneBtn).performClick();
        // Only that the login tap started some activity from the application context is checked,
        // not which one.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
