/*
 * Starts a local HttpServer before each test and sends MmcHttp.get2 requests to it; a Recorder
 * notes which HttpCallback methods are called. The server answers /ok with 200 and a small JSON
 * body, and every other path with 500 and plain text. Stopping the server turns the next request
 * into a refused connection.
 */
package net.jalvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import net.jalvovia.callback.HttpCallback;
import net.jalvovia.response.HttpResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The app's HTTP layer reports each outcome to the right callback method, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class MmcHttpTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the actual port after
        // start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean ok = exchange.getRequestURI().getPath().equals("/ok");
            byte[] body = (ok ? "{\"status\":1}" : "broken").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ok ? 200 : 500, body.length);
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

    /**
     * onResponse is recorded for every outcome and is what run waits on. The success and error
     * fields stay null unless their method ran.
     */
    static class Recorder extends HttpCallback {
        HttpResponse<String> success, error, response;

        @Override
        public void onSuccess(HttpResponse<String> r) {
            success = r;
        }

        @Override
        public void onError(HttpResponse<String> r) {
            error = r;
        }

        @Override
        public void onResponse(HttpResponse<String> r) {
            response = r;
        }
    }

    private Recorder run(String url) throws InterruptedException {
        Recorder recorder = new Recorder();
        MmcHttp.<String>get2(url).execute(recorder);
        // Polls at most 500 times, 10 ms apart (about five seconds). The looper is idled each turn
        // so callbacks posted to the main thread get to run.
        for (int i = 0; i < 500 && recorder.response == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("no answer from " + url, recorder.response);
        return recorder;
    }

    @Test
    public void successReachesOnSuccessWithTheBody() throws Exception {
        Recorder r = run(base + "/ok");
        assertNull(r.error);
        assertEquals("{\"status\":1}", r.success.body());
    }

    @Test
    public void serverErrorAndRefusedConnectionReachOnError() throws Exception {
        Recorder r = run(base + "/fail");
        assertNull(r.success);
        assertEquals(500, r.error.code());

        // With the server stopped, the same /ok URL is refused. The error then has no HTTP status
        // to check but carries the exception.
        server.stop(0);
        r = run(base + "/ok");
        assertNull(r.success);
        assertNotNull(r.error.getException());
    }
}
