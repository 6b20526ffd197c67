/*
 * Checks the file-sharing server behind the share screen. The screen shows an address with port
 * 8080 and starts the service. The test then starts the service through Robolectric, and it runs a
 * real HTTP server on the loopback address that lists and sends files from the app's data
 * directory. Requests go over a real socket, so each test waits for the server to accept
 * connections and destroys the service in a finally block to free the port.
 */
package com.leon.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.leon.AppIds;
import com.leon.app.HttpShareActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Wi-Fi share: the screen shows the address and starts the service, whose server lists and sends the app's files. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Performs a GET and returns the body as UTF-8. The status code goes into status[0] because
     * the return value is already the body. Bodies with a status of 400 or more are read from the
     * error stream, since getInputStream would throw for them.
     */
    private static String get(String path, int[] status) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + ServerThread.PORT + path).openConnection();
        status[0] = c.getResponseCode();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = status[0] < 400 ? c.getInputStream() : c.getErrorStream()) {
            in.transferTo(out);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    @Test
    public void screenStartsTheServerThatSharesTheAppFiles() throws Exception {
        HttpShareActivity screen = Robolectric.buildActivity(HttpShareActivity.class).setup().get();
        assertTrue(((TextView) screen.findViewById(AppIds.address)).getText().toString().contains(":8080"));
        // Robolectric records the start without running the service, so the captured intent is
        // used to build it below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WebService.class.getName(), started.getComponent().getClassName());

        // Written into the data directory so the listing has a known file to show.
        File shared = new File(app.getApplicationInfo().dataDir, "shared.txt");
        try (FileOutputStream out = new FileOutputStream(shared)) {
            out.write("hello".getBytes(StandardCharsets.UTF_8));
        }
        ServiceController<WebService> service = Robolectric.buildService(WebService.class, started).create().startCommand(0, 1);
        try {
            int[] status = new int[1];
            String listing = "";
            // The server comes up on its own thread, so this tries up to 50 times, pausing 50 ms
            // after each refused connection, until the listing names the file.
            for (int i = 0; i < 50 && !listing.contains("shared.txt"); i++) {
                try {
                    listing = get("/", status);
                } catch (java.net.ConnectException e) {
                    Thread.sleep(50);
                }
            }
            assertTrue(listing, listing.contains("href=\"/shared.txt\""));
            assertEquals("hello", get("/shared.txt", status));
            get("/../../etc/passwd", status);
            assertEquals(404, status[0]);
            get("/missing.bin", status);
            assertEquals(404, status[0]);
        } finally {
            service.destroy();
        }
    }

    @Test
    public void wifiOffHidesTheAddress() {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // With Wi-Fi turned off first, the screen hides the address and shows the unavailable
        // toast.
        HttpShareActivity screen = Robolectric.buildActivity(HttpShareActivity.class).setup().get();
        assertEquals(View.INVISIBLE, screen.findViewById(AppIds.address).getVisibility());
        assertEquals(app.getString(com.leon.AppStrings.wifiUnavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBarePercentSignInAPathDoesNotStopTheServer() throws Exception {
        File shared = new File(app.getApplicationInfo().dataDir, "shared.txt");
        try (FileOutputStream out = new FileOutputStream(shared)) {
            out.write("hello".getBytes(StandardCharsets.UTF_8));
        }
        // Built without an intent; the service still starts its server.
        ServiceController<WebService> service = Robolectric.buildService(WebService.class).create().startCommand(0, 1);
        try {
            int[] status = new int[1];
            String body = "";
            for (int i = 0; i < 50 && !body.equals("hello"); i++) {
                try {
                    body = get("/shared.txt", status);
                } catch (java.net.ConnectException e) {
                    Thread.sleep(50);
                }
            }
            // A file named "100%.txt" is listed as it is; asking for it is no valid escape.
            try {
                get("/100%.txt", status);
            } catch (java.io.IOException expected) {
            }
            // The malformed request may fail on the client, which is ignored; what counts is that
            // the same server still answers this next request.
            assertEquals("hello", get("/shared.txt", status));
        } finally {
            service.destroy();
        }
    }
}
