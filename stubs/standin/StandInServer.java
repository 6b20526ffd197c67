// Stands in for the maker's API, content and pay servers: a loopback server answering in the shapes the app parses.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public final class StandInServer {
    private static HttpServer server;
    private static final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private static final AtomicInteger orderCount = new AtomicInteger();

    private StandInServer() {
    }

    /** Starts the server on 127.0.0.1:port (0 picks one) unless it runs already; answers its port. */
    public static synchronized int start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            handle("/v2/app/parameter", StandInServer::onlineParams);
            handle("/v1/ad/data_source", StandInServer::adDataSource);
            handle("/v1/subscribe/status", q -> data(obj("user_id", q.get("user_id"), "services", q.get("services"), "expired_at", 0)));
            handle("/bcpage/blocks", StandInServer::blocks);
            handle("/pay/order/add", StandInServer::addOrder);
            handle("/pay/order/query", q -> data(orders.get(q.get("order_id"))));
            server.start();
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void handle(String path, Function<Map<String, String>, JsonElement> answer) {
        server.createContext(path, exchange -> {
            byte[] body;
            try {
                body = answer.apply(params(exchange)).toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
            } catch (RuntimeException e) {
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(400, body.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** The query's and the form body's parameters. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        try (InputStream in = exchange.getRequestBody()) {
            String form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) map.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) o.add((String) pairs[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) pairs[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) pairs[i], (Boolean) v);
            else if (v != null) o.addProperty((String) pairs[i], v.toString());
        }
        return o;
    }

    private static JsonObject data(JsonElement data) {
        return obj("code", data == null ? 404 : 200, "data", data);
    }

    /** The app's params: its ids echoed and the ad config naming one unit per kind of the asking app. */
    private static JsonElement onlineParams(Map<String, String> q) {
        String app = q.getOrDefault("appid", "");
        JsonObject ads = obj("default_launcher_id", "standin/" + app + "/launcher", "default_native_id", "standin/" + app + "/native",
                "default_video_id", "standin/" + app + "/video", "default_banner_id", "standin/" + app + "/banner", "location_type", "1");
        return obj("appid", app, "mmc_appid", q.get("mmc_appid"), "gm_ad_manager_config", ads.toString());
    }

    private static JsonElement adDataSource(Map<String, String> q) {
        String app = q.getOrDefault("mmc_appid", "");
        JsonObject ads = new JsonObject();
        for (String kind : new String[]{"screenshots", "original", "screenshots_award", "banner"}) {
            ads.add(kind, obj("id", app + "-" + kind, "name", kind, "type", "google", "google_id", "standin/" + app + "/" + kind, "type_text", kind));
        }
        return data(obj("advertisement", ads, "location", obj("location_type", "1", "location_text", app)));
    }

    /** One block per page, titled with the page id; it carries no items. */
    private static JsonElement blocks(Map<String, String> q) {
        JsonArray list = new JsonArray();
        list.add(obj("type", "linear_vertical", "title", q.getOrDefault("page_id", ""), "flag", q.get("data_type"), "adList", new JsonArray()));
        return data(list);
    }

    /** Orders are recorded for the query and never paid; the stand-in knows no prices, so they cost 0. */
    private static JsonElement addOrder(Map<String, String> q) {
        String id = "standin-" + q.getOrDefault("app_id", "") + "-" + orderCount.incrementAndGet();
        String module = q.getOrDefault("module", "");
        JsonObject order = obj("order_id", id, "subject", module, "amount", 0, "original_amount", 0, "is_pay", false,
                "user_id", q.get("user_id"), "products", q.get("products"), "pay_module", obj("title", module));
        orders.put(id, order);
        return data(order);
    }
}
