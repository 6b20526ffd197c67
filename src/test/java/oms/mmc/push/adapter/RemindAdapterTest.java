/*
 * Runs the push alarm end to end against a local HTTP server. RemindReceiver starts TrendsService,
 * which sends a registration and a notice request to the URL in the push.base.url property and
 * shows the returned notice as notification 181. Before each test a fresh server starts on a free
 * port, the property is pointed at it and the default time zone is shifted so the local hour is
 * 14; stopServer restores both. runAlarm is the shared driver, and the broken flag switches the
 * server to HTTP 500 replies.
 */
package oms.mmc.push.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;

import oms.mmc.push.FestivalData;
import oms.mmc.push.service.RemindReceiver;
import oms.mmc.push.service.TrendsService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/** The alarm's push service registers the device, fetches the day's notice from the notice server and shows it. */
@RunWith(RobolectricTestRunner.class)
public class RemindAdapterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled from the server's thread and read from the test thread, hence the thread-safe list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private TimeZone zone;
    /**
     * Holds the property's value before the test so it can be restored afterwards; null means the
     * property was unset.
     */
    private final String pushBase = System.getProperty("push.base.url");
    private boolean broken;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when setting push.base.url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/notice", exchange -> {
            String form = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
            requests.add(form);
            // sendtime is one minute in the past, counted in seconds, so the notice's send time
            // has already passed.
            String notice = "{\"title\":\"Notice title\",\"action\":\"2\",\"actioncontent\":\"https://notice.example/page\","
                    + "\"alert\":\"Notice text\",\"sound\":\"0\",\"sendtime\":" + (System.currentTimeMillis() / 1000 - 60) + "}";
            // Only a getNotice form gets content, and that content is the notice JSON quoted into
            // a string inside the reply, so it is JSON within JSON. The registration request gets
            // a bare status.
            String answer = form.contains("AndroidNotice_getNotice") ? "{\"status\":1,\"content\":" + org.json.JSONObject.quote(notice) + "}" : "{\"status\":1}";
            byte[] body = (broken ? "broken" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(broken ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("push.base.url", "http://127.0.0.1:" + server.getAddress().getPort());
        // The notice is fetched between 10 and 22 o'clock: run in a zone where it is 14 o'clock now, on the
        // emulated clock (which the framework's Time reads) as on the real one (which the app and server read).
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        zone = TimeZone.getDefault();
        // Worked example: at 09 UTC the offset is 5 and the zone is Etc/GMT-5, which is UTC+5
        // because Etc names invert the sign, so local time is 14. At 20 UTC the offset is -6, and
        // Etc/GMT+6 (UTC-6) also gives 14.
        int offset = 14 - (int) (System.currentTimeMillis() / 3_600_000L % 24);
        TimeZone.setDefault(TimeZone.getTimeZone(offset >= 0 ? "Etc/GMT-" + offset : "Etc/GMT+" + -offset));
    }

    @After
    public void stopServer() {
        server.stop(0);
        if (pushBase == null) System.clearProperty("push.base.url"); else System.setProperty("push.base.url", pushBase);
        TimeZone.setDefault(zone);
    }

    /**
     * Fires the alarm receiver, takes the service intent it started, then creates and starts the
     * service. It polls every 10 ms for up to 2000 tries (about 20 s) until the service stops
     * itself, and fails otherwise.
     */
    private ServiceController<TrendsService> runAlarm() throws InterruptedException {
        new RemindReceiver().onReceive(app, new Intent());
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<TrendsService> service = Robolectric.buildService(TrendsService.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 2000 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(10);
        }
        assertTrue("the service did not finish", shadowOf(service.get()).isStoppedBySelf());
        return service;
    }

    @Test
    public void alarmRegistersFetchesAndNotifiesTheNotice() throws Exception {
        runAlarm();

        // Expects exactly two requests, in order: the addPush registration carrying the plugin id,
        // then the notice fetch.
        assertEquals(2, requests.size());
        assertTrue(requests.get(0), requests.get(0).contains("action=AndroidNotice_addPush") && requests.get(0).contains("\"pluginId\":\"oms.gm.pay\""));
        assertTrue(requests.get(1), requests.get(1).contains("action=AndroidNotice_getNotice"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(181);
        assertNotNull("no notice notification", shown);
        // The click intent must be an immutable PendingIntent wrapping an ACTION_VIEW of the
        // notice's action content, which is also passed as click_url.
        assertTrue(shown.contentIntent.isImmutable());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://notice.example/page", open.getDataString());
        assertEquals("https://notice.example/page", open.getStringExtra("click_url"));

        // The same notice is not shown twice.
        nm.cancelAll();
        // The second run fetches a notice with the same title, text and link again, yet with the
        // shade cleared no notification 181 reappears.
        runAlarm();
        assertNull(shadowOf(nm).getNotification(181));
    }

    @Test
    public void standInServesTheNoticeOfARegisteredDevice() throws Exception {
        // Points the app at another server, whose port comes from a system property; that server's
        // notice link must contain /web/notice-.
        System.setProperty("push.base.url", "http://127.0.0.1:" + System.getProperty("standin.port"));
        // A new device: the notice store (kept by the class for the whole run) starts empty.
        java.lang.reflect.Field dir = oms.mmc.push.NotificationData.class.getDeclaredField("sddir");
        dir.setAccessible(true);
        new java.io.File((java.io.File) dir.get(null), "pushNotification/push.db").delete();
        runAlarm();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(181);
        assertNotNull("no notice from the stand-in", shown);
        assertTrue(shadowOf(shown.contentIntent).getSavedIntent().getDataString().contains("/web/notice-"));
    }

    @Test
    public void brokenServerShowsNothingAndTheServiceStops() throws Exception {
        // The handler reads broken on each request, so every request gets a 500 with a non-JSON
        // body; runAlarm still requires the service to stop itself.
        broken = true;
        runAlarm();
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void festivalDataUsesTheDateItIsGiven() {
        // Dates only: back in the run's own zone, which the platform's Chinese calendar (ICU) keeps as its default
        // once it has been read (the JVM's TimeZone.setDefault does not reach it, Android's does).
        TimeZone.setDefault(zone);
        FestivalData festival = new FestivalData(app);
        // Months are zero-based, as in Calendar. (2024, 1, 10) is 10 February 2024, the Spring
        // Festival; (2024, 9, 1) is 1 October; and (2024, 4, 12) is 12 May, the second Sunday in
        // May.
        festival.set(2024, 1, 10);
        assertEquals("春节", festival.getLunarFestival());
        festival.set(2024, 9, 1);
        assertEquals("国庆节", festival.getSolarFestival());
        assertEquals("", festival.getLunarFestival());
        festival.set(2024, 4, 12);
        assertEquals("母亲节", festival.getSpecialFestival());
        assertEquals("初五", festival.getLunarDayString());
        // 29 February is 19 days after the lunar new year on 10 February, so it is day 20 of the
        // first lunar month, 二十.
        festival.set(2024, 1, 29);
        assertEquals("二十", festival.getLunarDayString());
    }
}
