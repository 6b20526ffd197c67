/*
 * Tests a push notice's download action end to end against a local HTTP server. The server returns
 * the packaged build archive at /app.apk and a few plain-text bytes for any other path.
 * MyPushAdapter.action3 turns a notice into the service intent, and TrendsService runs the
 * download. The tests then wait for either the installer activity or an error notification. The
 * server honours the numeric start of a Range header with a 206 reply unless ignoreRange is set,
 * and keeps the last header so a resumed request can be checked.
 */
package oms.mmc.push.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import oms.mmc.push.R;
import oms.mmc.push.adapter.MyPushAdapter;
import oms.mmc.push.service.TrendsService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** A notice's download action fetches the APK in the background, with resume and install. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;
    private byte[] apk;
    /**
     * Volatile because it is written on the server's handler thread and read by the test thread
     * after waiting.
     */
    private volatile String range;
    private volatile boolean ignoreRange;

    @Before
    public void startServer() throws Exception {
        // The build's packaged archive is used as a valid package; setup fails if the build has
        // not produced it.
        apk = Files.readAllBytes(Paths.get("target/app.ap_"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            range = exchange.getRequestHeaders().getFirst("Range");
            byte[] body = exchange.getRequestURI().getPath().equals("/app.apk") ? apk : "not a package".getBytes();
            // Every non-digit is stripped, so "bytes=1000-" becomes 1000 and the body is sent from
            // that offset; with no header or ignoreRange set the whole body goes out.
            int from = range == null || ignoreRange ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            body = Arrays.copyOfRange(body, from, body.length);
            // A non-zero start is answered 206 Partial Content and a full body 200.
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The notice's click: action 3 builds the download service intent. */
    private Intent noticeClick(String url) {
        Intent data = new Intent().putExtra("push_title", "Tool").putExtra("action_content", url);
        // The test requires an immutable PendingIntent and then reads the service intent wrapped
        // inside it.
        PendingIntent pi = new MyPushAdapter().action3(data, app);
        assertTrue(pi.isImmutable());
        return shadowOf(pi).getSavedIntent();
    }

    /**
     * Polls up to 1000 times with 10 ms sleeps, about ten seconds. It idles the main looper on
     * each pass so that work the download posts back to the main thread runs before the condition
     * is checked again.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void downloadResumesFromThePartFileAndOpensTheInstaller() throws Exception {
        Intent click = noticeClick(base + "/app.apk");
        // The part file takes the name the downloader derives from the intent's name extra and
        // "1", plus .temp, so it is treated as this download's partial file.
        File part = new File(DownloadManager.DOWNLOAD_CACHE_DIR, DownloadManager.buildFileName(click.getStringExtra("name"), "1") + ".temp");
        part.getParentFile().mkdirs();
        // The first 1000 real bytes of the archive, so resuming at byte 1000 rebuilds an identical
        // file.
        Files.write(part.toPath(), Arrays.copyOf(apk, 1000));

        Robolectric.buildService(TrendsService.class, click).create().startCommand(0, 1);
        // The toast is shown during startCommand, before any waiting.
        assertEquals("正在下载Tool", ShadowToast.getTextOfLatestToast());
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals("bytes=1000-", range);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File saved = new File(install.getData().getPath());
        assertTrue(Arrays.equals(apk, Files.readAllBytes(saved.toPath())));
        // After a successful finish the part file no longer exists.
        assertFalse(part.exists());
    }

    @Test
    public void aServerIgnoringTheRangeSendsTheWholeFileInPlaceOfThePart() throws Exception {
        // The part here is 1000 zero bytes, so the saved file equals the archive only if the full
        // 200 body replaced the part rather than being appended to it.
        ignoreRange = true;
        Intent click = noticeClick(base + "/app.apk");
        File part = new File(DownloadManager.DOWNLOAD_CACHE_DIR, DownloadManager.buildFileName(click.getStringExtra("name"), "1") + ".temp");
        part.getParentFile().mkdirs();
        Files.write(part.toPath(), new byte[1000]);

        Robolectric.buildService(TrendsService.class, click).create().startCommand(0, 1);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        File saved = new File(shadowOf(app).getNextStartedActivity().getData().getPath());
        assertTrue(Arrays.equals(apk, Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void damagedPackageIsDroppedWithAnErrorNotification() throws Exception {
        Robolectric.buildService(TrendsService.class, noticeClick(base + "/broken.apk")).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for a notification whose flags are exactly FLAG_AUTO_CANCEL, the form the error
        // notification takes here.
        await(() -> shadowOf(nm).getAllNotifications().stream().anyMatch(n -> n.flags == Notification.FLAG_AUTO_CANCEL));

        Notification error = shadowOf(nm).getAllNotifications().get(0);
        // The custom contentView is inflated so the message text the user would see can be read.
        View view = error.contentView.apply(app, null);
        assertEquals(app.getString(R.string.push_message_error_package), ((TextView) view.findViewById(R.id.notify_message_text)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        // No .apk file may remain in the download directory after the damaged package.
        assertEquals(0, new File(DownloadManager.DOWNLOAD_DIR).list((dir, name) -> name.endsWith(".apk")).length);
    }
}
