package app.cache.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

/** Cache-first answers from the cache without the network; cache-fallback uses the cache only when the network fails. */
@RunWith(RobolectricTestRunner.class)
public class CachePolicyTest {
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private String url;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/data", exchange -> {
            hits.incrementAndGet();
            byte[] body = "fresh".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) { os.write(body); }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/data";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static CacheEntity<String> cached() {
        CacheEntity<String> entity = new CacheEntity<>();
        entity.setData("cached");
        return entity;
    }

    @Test
    public void cacheFirstSkipsTheNetworkOnAHitAndAsksItOnAMiss() {
        Response<String> hit = new CacheFirstStrategy<>(new GetRequest<String>(url)).loadCache(cached());
        assertTrue(hit.isFromCache());
        assertEquals("cached", hit.body());
        assertEquals(0, hits.get());

        Response<String> miss = new CacheFirstStrategy<>(new GetRequest<String>(url)).loadCache(null);
        assertFalse(miss.isFromCache());
        assertEquals("fresh", miss.body());
        assertEquals(1, hits.get());
    }

    @Test
    public void cacheFallbackPrefersTheNetworkAndFallsBackOnFailure() throws Exception {
        Response<String> online = new CacheFallbackStrategy<>(new GetRequest<String>(url)).loadCache(cached());
        assertEquals("fresh", online.body());
        assertFalse(online.isFromCache());

        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) { closedPort = s.getLocalPort(); }
        String offline = "http://127.0.0.1:" + closedPort + "/data";
        Response<String> fallback = new CacheFallbackStrategy<>(new GetRequest<String>(offline)).loadCache(cached());
        assertTrue(fallback.isFromCache());
        assertEquals("cached", fallback.body());

        Response<String> failed = new CacheFallbackStrategy<>(new GetRequest<String>(offline)).loadCache(null);
        assertFalse(failed.isSuccessful());
    }
}
