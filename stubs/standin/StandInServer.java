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
            handle("/pay/channels", StandInServer::payChannels);
            handle("/pay/point", StandInServer::payPoint);
            handle("/pay/coupons", q -> data(new JsonArray()));
            handle("/pay/payment", StandInServer::payment);
            handle("/pay/google/verify", q -> obj("code", 200, "result", "unpaid", "order_id", q.get("order_id")));
            handle("/pay/paypal/query", q -> data(orders.get(q.get("order_id"))));
            handle("/mingdeng/lamps", StandInServer::lamps);
            handle("/mingdeng/groups", q -> obj("status", 1, "content", arr(obj("title", "Family", "list", arr(obj("pack_id", "p1", "name", "Family pack")))).toString()));
            handle("/mingdeng/my_lamps", q -> obj("status", 1, "content", signedIn(q) ? arr(obj("list_id", "L-" + q.get("user_id"), "lamp_id", "1", "end_time", "2027-01-01")).toString() : "[]"));
            handle("/mingdeng/list_names", q -> obj("status", 1, "content", arr(obj("list_id", "L-" + q.get("user_id"), "name", "list of " + q.get("user_id"))).toString()));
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

    private static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    private static boolean signedIn(Map<String, String> q) {
        String user = q.getOrDefault("user_id", "");
        return !user.isEmpty() && !"null".equals(user);
    }

    /** The lamp catalogue; a "data" list of lamp ids keeps just those lamps. */
    private static JsonElement lamps(Map<String, String> q) {
        JsonArray all = arr(obj("lamp_id", "1", "name", "Health lamp", "profile", "For health"),
                obj("lamp_id", "2", "name", "Wealth lamp", "profile", "For wealth"), obj("lamp_id", "3", "name", "Study lamp", "profile", "For study"),
                obj("lamp_id", "4", "name", "Peace lamp", "profile", "For peace"));
        String data = q.getOrDefault("data", "");
        JsonArray picked = new JsonArray();
        for (JsonElement lamp : all) {
            if (data.isEmpty() || java.util.Arrays.asList(data.split(",")).contains(lamp.getAsJsonObject().get("lamp_id").getAsString())) picked.add(lamp);
        }
        return obj("status", 1, "content", picked.toString());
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

    /** The app's channels: Google Play and PayPal, ids made from the app id. */
    private static JsonElement payChannels(Map<String, String> q) {
        String app = q.getOrDefault("app_id", "");
        JsonArray list = new JsonArray();
        list.add(obj("id", app + "-google", "name", "Google Pay", "mark", "google_iap"));
        list.add(obj("id", app + "-paypal", "name", "PayPal", "mark", "paypal_app"));
        return data(obj("list", list));
    }

    /** A pay point named after its products, each sold as the Play product of the same id, at no price. */
    private static JsonElement payPoint(Map<String, String> q) {
        JsonArray products = com.google.gson.JsonParser.parseString(q.getOrDefault("products", "[]")).getAsJsonArray();
        StringBuilder name = new StringBuilder();
        JsonArray iaps = new JsonArray();
        for (JsonElement p : products) {
            String id = p.getAsJsonObject().get("id").getAsString();
            name.append(name.length() == 0 ? "" : "-").append(id);
            iaps.add(obj("type", "google", "iap", id));
        }
        return data(obj("name", name.toString(), "amount", 0, "currency", "USD", "iap_list", iaps, "iap_pay", obj("amount", 0, "currency", "USD")));
    }

    /** A payment id for a known unpaid order; an unknown order is refused. */
    private static JsonElement payment(Map<String, String> q) {
        JsonObject order = orders.get(q.getOrDefault("order_id", ""));
        if (order == null) throw new IllegalArgumentException("no order " + q.get("order_id"));
        return obj("code", 200, "payment_id", q.get("pay_method") + "-" + q.get("order_id"), "data", order);
    }
}
