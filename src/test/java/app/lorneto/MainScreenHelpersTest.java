/*
 * Drives the main screen and two helpers under Robolectric. A Back press shows a toast and only
 * the second press finishes the activity. A marked code on the clipboard is sent to a local HTTP
 * server, and its JSON answer brings up a picture dialog whose click runs an action. The
 * notification's intent opens the main screen with a flag, and the share helper either saves a
 * picture or reports an error. One test starts a JDK HttpServer and points the system property
 * activity.base.url at it, so stop() must shut the server and put the property back before the
 * next test.
 */
package app.lorneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.velviria.lorneto.pass.ui.MainActivity;
import com.velviria.lorneto.pass.ui.WebBrowserActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import standin.Waits;

/** The main screen's back key and resume check, the local notification and the share picture. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenHelpersTest {
    /**
     * Set only by the test that serves the code answer and null in the others, so stop() skips it
     * there.
     */
    private HttpServer server;
    /**
     * The property's value before any test changed it, read when JUnit builds the instance for
     * each test, so stop() can restore it, or clear it when it was unset.
     */
    private final String activityBase = System.getProperty("activity.base.url");

    @After
    public void stop() {
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        if (server != null) server.stop(0);
        if (activityBase == null) System.clearProperty("activity.base.url"); else System.setProperty("activity.base.url", activityBase);
    }

    /**
     * Sends both halves of a real press, down then up, so the activity sees a Back press whichever
     * event it reacts to.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backAsksForASecondPressBeforeClosing() {
        // setup() runs create, start and resume and makes the window visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // After the first press the activity stays open, and the toast is the only effect.
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void copiedCodeShowsItsPictureWhoseClickRunsTheAction() throws Exception {
        // A blank 40x30 PNG made with ImageIO and served as the code's picture.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Holds the query of the last non-image request, so the test can check which code the app
        // sent.
        AtomicReference<String> query = new AtomicReference<>();
        // Port 0 lets the system pick a free port, and the base url is built from the port it got.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The answer nests JSON as strings: data is a string, and so are its password and action
        // fields, so each level is serialized with toString(). The picture url points back at this
        // server, and the action opens a web page.
        JSONObject data = new JSONObject()
                .put("password", new JSONObject().put("image", base + "/code.png").toString())
                .put("action", new JSONObject().put("action", "openUrl").put("actioncontent", "https://page.example/gift").toString());
        // Every request that is not for an image gets this same body, with code 0 and data as a
        // string.
        byte[] answer = new JSONObject().put("code", 0).put("data", data.toString()).toString().getBytes("UTF-8");
        server.createContext("/", exchange -> {
            // One handler serves both kinds of request: paths ending in .png get the image and all
            // others get the answer.
            boolean isImage = exchange.getRequestURI().getPath().endsWith(".png");
            if (!isImage) query.set(exchange.getRequestURI().getQuery());
            byte[] body = isImage ? png.toByteArray() : answer;
            // The exact length is sent so that the client reads the body to its end.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Points the app's code lookup at this server before the main screen starts. stop()
        // restores the old value afterwards.
        System.setProperty("activity.base.url", base);
        Context app = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The code sits between two $ signs inside other text. The request's query must end with
        // code= followed by that marked part, signs included.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "open the app with $Ab12Cd34Ef56$ now"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The answer arrives asynchronously, so the test polls for a dialog instead of asserting
        // straight away.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null, 1000, 10, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no picture dialog", dialog);
        assertTrue(query.get(), query.get().endsWith("code=$Ab12Cd34Ef56$"));
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The picture is the first child of the dialog's content view.
        ImageView picture = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        picture.performClick();
        // The openUrl action with a web address starts the in-app browser, and the same click
        // dismisses the dialog.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void standInAnswersACopiedCodeWithItsPictureAndModule() throws Exception {
        // Here the whole clip is the marked code, with no text around it.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "$Zx98Yw76Vu54$"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.until(() -> ShadowDialog.getLatestDialog() != null, 1000, 10, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no picture dialog", dialog);
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // This code's action starts a module screen, named in the modulename extra.
        Intent module = shadowOf(main).getNextStartedActivity();
        assertNotNull(module.getStringExtra("modulename"));
        // The module opens over the running main screen, which the manifest keeps single.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(module.getComponent(), 0).launchMode);
    }

    @Test
    public void notificationOpensTheMainScreenWithItsFlag() {
        Context app = RuntimeEnvironment.getApplication();
        // Posts the notification through the application context. The test then fetches it from
        // the shadow manager by its id.
        NotificationHelper.getInstance(app).showNotification();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2200);
        assertNotNull(shown);
        // The notification must name the channel the app uses; on Android 8 and later a
        // notification on an unknown channel is not shown.
        assertEquals("com.oms.fslp", shown.getChannelId());
        // Android 12 and later require a PendingIntent to state whether it is mutable; this one
        // must be immutable.
        assertTrue(shown.contentIntent.isImmutable());

        // The saved intent is the one a tap would send. Building the main screen from it checks
        // the flag end to end.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertEquals("bazi", main.getNotifyOpenFlag());
    }

    @Test
    public void shareImageIsSavedAndScannedOrReportsAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View card = new View(activity);
        // Laid out at 300x200 without being attached to a window, so the helper can draw it at
        // that size.
        card.layout(0, 0, 300, 200);
        // The QR bitmap is larger than the card on both sides, yet the saved picture keeps the
        // card's size.
        Bitmap qr = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        AtomicReference<Object> result = new AtomicReference<>();
        ShareImageHelper.ShareCallback callback = new ShareImageHelper.ShareCallback() {
            @Override
            public void onSaved(Bitmap bitmap) {
                result.set(bitmap);
            }

            @Override
            public void onError() {
                result.set("error");
            }
        };

        // With external storage mounted, the helper can write to the app's external pictures
        // folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new ShareImageHelper().saveShareImage(activity, qr, card, callback);
        // The callback has already run when saveShareImage returns, so the result is read right
        // away.
        Bitmap saved = (Bitmap) result.get();
        assertEquals(300, saved.getWidth());
        assertEquals(200, saved.getHeight());
        File[] files = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "fslp_share").listFiles();
        assertEquals(1, files.length);
        // A QR code smaller than the card goes onto the card, at its top left corner.
        Bitmap smallQr = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        smallQr.eraseColor(Color.BLACK);
        new ShareImageHelper().saveShareImage(activity, smallQr, card, callback);
        saved = (Bitmap) result.get();
        assertEquals(300, saved.getWidth());
        assertEquals(200, saved.getHeight());
        // Pixel (50, 50) lies inside the 100x100 black QR drawn at (0, 0).
        assertEquals(Color.BLACK, saved.getPixel(50, 50));
        // The first broadcast sent asks the media scanner to index a saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());

        // With storage removed, the helper calls onError instead of saving.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        new ShareImageHelper().saveShareImage(activity, qr, card, callback);
        assertEquals("error", result.get());
    }
}
