/*
 * Tests RemindReceiver's alarm scheduling through Robolectric's ShadowAlarmManager. A time-change
 * broadcast reaches the receiver through its manifest registration once the main looper idles, and
 * must arm a repeating alarm. That alarm's PendingIntent, fed back into the receiver, must start
 * TrendsService naming RemindAdapter. A second test checks that one receiver instance arms only
 * once on connectivity changes and that the close flag leaves no alarm.
 */
package oms.mmc.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import oms.mmc.push.adapter.RemindAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The reminder receiver (declared in the manifest) arms the repeating alarm and, when it fires, starts the push service. */
@RunWith(RobolectricTestRunner.class)
public class RemindReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void timeChangeArmsTheAlarmAndTheAlarmStartsThePushService() {
        // Taken before the broadcast, so the computed delay can only overstate the real one by the
        // time the test itself takes.
        long before = System.currentTimeMillis();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("no alarm after TIME_SET", alarm);
        long delay = alarm.getTriggerAtMs() - before;
        // 29 to 31 minutes in milliseconds: one minute of margin either side of half an hour.
        assertTrue("first fire in about 30 min: " + delay, delay >= 29 * 60_000L && delay <= 31 * 60_000L);
        // 3_600_000 ms is one hour; 180_000 ms allows three minutes either way.
        assertTrue("about hourly: " + alarm.getIntervalMs(), Math.abs(alarm.getIntervalMs() - 3_600_000L) <= 180_000L);
        assertTrue(alarm.operation.isImmutable());

        // The alarm itself: its PendingIntent goes back to the receiver, which starts TrendsService with RemindAdapter.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new RemindReceiver().onReceive(app, fired);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(TrendsService.class.getName(), service.getComponent().getClassName());
        assertEquals(RemindAdapter.class.getName(), service.getStringExtra("class_name"));
    }

    @Test
    public void closedFlagCancelsAndConnectivityArmsOncePerReceiver() {
        RemindReceiver receiver = new RemindReceiver();
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarms.getNextScheduledAlarm().operation);
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNull("the same receiver arms only once", alarms.getNextScheduledAlarm());

        // A remind without a flag is followed by one carrying FLAG_PUSH_CLOSE, and after both no
        // alarm may remain scheduled.
        RemindReceiver.remind(app, new Intent());
        RemindReceiver.remind(app, new Intent().putExtra("isOpen", RemindReceiver.FLAG_PUSH_CLOSE));
        assertNull(alarms.getNextScheduledAlarm());
    }
}
