/*
 * Checks the launch path: the running Application is FslpGmApplication and the launcher intent
 * names SplashActivity. The splash must then hand on to MainActivity and finish, and the main
 * screen must show five tabs and its pager. A second test shows that an "actioncontent" extra
 * makes the splash move on at once and passes the extra through unchanged.
 */
package com.velviria.lorneto.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.FslpGmApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The program's start: Application, launcher splash, then the main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherGoesToMainScreenWhenNoAdShows() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FslpGmApplication);
        // The launch intent comes from the package manager, so this also checks which activity the
        // manifest declares as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advances the main looper clock by six seconds so any delayed hand-off posted by the
        // splash fires.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the Intent the splash sent, so it receives exactly the extras
        // the splash passed on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RadioGroup tabs = main.findViewById(R.id.radio_group);
        assertEquals(5, tabs.getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fslp_main_vp).getVisibility());
    }

    @Test
    public void actionContentSkipsTheAdAndIsHandedOn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("actioncontent", "{\"a\":1}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();

        // There is no looper idling here: with actioncontent, the next activity has already been
        // started when setup returns.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{\"a\":1}", next.getStringExtra("actioncontent"));
    }
}
