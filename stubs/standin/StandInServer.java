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
    private static final Map<String, JsonObject> records = new ConcurrentHashMap<>();
    /** Devices registered for notices (AndroidNotice_addPush), as plugin id "/" device id. */
    private static final java.util.Set<String> noticeDevices = ConcurrentHashMap.newKeySet();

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
            handle("/pay/record/save", q -> {
                // A person record of the device (or signed-in user); its id is made here, in the order saved.
                String id = "R-" + (records.size() + 1);
                records.put(id, obj("id", id, "owner", String.valueOf(q.getOrDefault("user_id", q.get("distinct_id"))), "name", q.get("name"),
                        "gender", q.get("gender"), "birthday", q.get("birthday"), "calendarType", q.get("calendar_type"),
                        "timezone", Integer.parseInt(q.getOrDefault("timezone", "8")), "defaultHour", Boolean.parseBoolean(q.get("default_hour"))));
                return obj("data", id);
            });
            handle("/pay/installation", q -> obj("data", "I-" + q.get("device_sn")));
            // The pay page's introducer: a picture of its own.
            handle("/pay/introducer/image", q -> obj("data", base() + "/img/pay-introducer.png"));
            // Orders the older pay flow made for a device or user: the stand-in made none, so there are none to recover.
            handle("/pay/order/history", q -> obj("list", new JsonArray()));
            handle("/pay/order/upload", q -> obj("jobs", com.google.gson.JsonParser.parseString(q.getOrDefault("orders", "[]")).getAsJsonArray().size()));
            handle("/pay/record/upload", q -> {
                // Person records of an installation (or signed-in user), kept like saved ones; "jobs" counts them.
                JsonArray uploaded = com.google.gson.JsonParser.parseString(q.getOrDefault("records", "[]")).getAsJsonArray();
                for (JsonElement e : uploaded) {
                    JsonObject r = com.google.gson.JsonParser.parseString(e.getAsJsonObject().get("record").getAsString()).getAsJsonObject();
                    String id = "R-" + (records.size() + 1);
                    r.addProperty("id", id);
                    String user = q.getOrDefault("user_id", "");
                    r.addProperty("owner", user.isEmpty() ? q.get("installation_id") : user);
                    records.put(id, r);
                }
                return obj("jobs", uploaded.size());
            });
            handle("/v2/Order_orderList", q -> obj("status", 1, "msg", "", "content", obj("timestamp", 0, "total_page", 1,
                    "current_page", Integer.parseInt(q.getOrDefault("page", "1")), "lists", new JsonArray())));
            handle("/pay/record/check", q -> obj("data", String.valueOf(records.containsKey(q.getOrDefault("record_id", "")) ? 1 : 0)));
            handle("/pay/record/list", q -> {
                JsonArray list = new JsonArray();
                String owner = String.valueOf(q.getOrDefault("user_id", q.get("distinct_id")));
                records.values().stream().filter(r -> r.get("owner").getAsString().equals(owner)).forEach(list::add);
                return data(obj("list", list));
            });
            handle("/fengshui/orders", q -> {
                // The user's orders of one category (the module they were made for), 10 a page, in the order made; none is paid.
                JsonArray list = new JsonArray();
                orders.values().stream().filter(o -> q.getOrDefault("category", "").equals(o.get("module").getAsString())
                                && q.getOrDefault("user_id", "").equals(o.has("user_id") ? o.get("user_id").getAsString() : ""))
                        .sorted(java.util.Comparator.comparingInt(o -> Integer.parseInt(o.get("order_id").getAsString().replaceAll(".*-", ""))))
                        .skip((Integer.parseInt(q.getOrDefault("page", "1")) - 1) * 10L).limit(10)
                        .forEach(o -> list.add(obj("order_id", o.get("order_id"), "subject", o.get("subject"), "pay_time", "")));
                return obj("list", list);
            });
            handle("/fengshui/yunshi/day", StandInServer::dayYunshi);
            handle("/zeri/dates", ZeriDates::dates);
            handle("/fengshui/bazhai", q -> BaZhai.analyze(q, base()));
            handle("/fengshui/house_records", HouseRecords::addOrList);
            handle("/fengshui/house_records/delete", HouseRecords::delete);
            handle("/fengshui/house_records/sync", q -> obj("status", "ok"));
            // Compass-order (direction) records: none, as no order is paid on this server.
            handle("/fengshui/records", q -> obj("data", new JsonArray()));
            handle("/fengshui/lorneto_zhen", q -> {
                // A year's content in its three sections (advice 11 groups, layout one group per direction 0-9, office
                // 3 groups of 3 items), each group of titled items with one text; every title and text names its year and place.
                String year = q.getOrDefault("year", "");
                JsonObject bean = new JsonObject();
                String[] names = {"jianYiLorneToZhen", "haoYunBuJu", "banGongShiLorneTo"};
                int[][] shape = {{11, 1}, {10, 1}, {3, 3}};
                for (int s = 0; s < names.length; s++) {
                    JsonArray groups = new JsonArray();
                    for (int g = 0; g < shape[s][0]; g++) {
                        JsonArray items = new JsonArray();
                        for (int i = 0; i < shape[s][1]; i++) {
                            String place = year + "-" + s + "-" + g + "-" + i;
                            items.add(obj("title", place, "dec", arr(new com.google.gson.JsonPrimitive(place))));
                        }
                        groups.add(obj("title", year + "-" + s + "-" + g, "dec", items));
                    }
                    bean.add(names[s], obj("title", year + "-" + s, "dec", groups));
                }
                return bean;
            });
            handle("/v1/yuncheng/detail", StandInServer::yunChengDetail);
            handle("/mingdeng/lamps", StandInServer::lamps);
            handle("/mingdeng/detail", q -> LampDetails.detail(q, lamps(new HashMap<>()), base()));
            handle("/mingdeng/groups", q -> obj("status", 1, "content", LampDetails.groups().toString()));
            handle("/mingdeng/my_lamps", q -> obj("status", 1, "content", signedIn(q) ? arr(obj("list_id", "L-" + q.get("user_id"), "lamp_id", "1", "end_time", "2027-01-01")).toString() : "[]"));
            handle("/mingdeng/list_names", q -> obj("status", 1, "content", arr(obj("list_id", "L-" + q.get("user_id"), "name", "list of " + q.get("user_id"))).toString()));
            handle("/fu/catalogue", StandInServer::fuCatalogue);
            handle("/bzjy/order/index", q -> {
                JsonArray list = zoneOrders(q);
                return obj("pager", obj("per_page", 10, "page", Integer.parseInt(q.getOrDefault("page", "1"))), "list", list);
            });
            handle("/bzjy/v3/orders", q -> {
                // V3 orders are only for a signed-in user: 403 otherwise.
                if (!signedIn(q)) throw new SecurityException("sign in first");
                return obj("page", obj("total_page", (zoneCount(q) + 9) / 10), "list", zoneOrders(q));
            });
            handle("/v1/compass/list", q -> {
                // Compass chooser lists by "type": 1 normal compasses (the first two free), 2 HD compasses (the
                // first free; colours 1 gold, 2 white, 0 black), 3 backgrounds; pictures named by type and place.
                String type = q.getOrDefault("type", "1");
                JsonArray list = new JsonArray();
                for (int i = 0; i < ("2".equals(type) ? 3 : 6); i++) {
                    String img = "http://127.0.0.1:" + server.getAddress().getPort() + "/compass/img/" + type + "-" + i + ".png";
                    String[] names = "2".equals(type) ? new String[]{"鎏金罗盘", "白玉罗盘", "玄黑罗盘"} : "3".equals(type)
                            ? new String[]{"星空", "山水", "祥云", "水墨", "竹林", "古铜"} : new String[]{"三合盘", "三元盘", "综合盘", "玄空盘", "八宅盘", "易盘"};
                    list.add("2".equals(type) ? obj("img", img, "title", names[i], "tag", "hd" + i, "isHdFreeCompass", i == 0,
                            "isHasDetailIntroduce", true, "hdCompassColorType", (i + 1) % 3)
                            : obj("img", img, "title", names[i], "isNormalFreeCompass", i < 2));
                }
                return obj("data", list);
            });
            server.createContext("/compass/img/", StandInServer::picture);
            server.createContext("/img/", StandInServer::picture);
            // The PayPal page of an order: it takes no payment, so it says the order is not paid.
            server.createContext("/pay/paypal/checkout", exchange -> send(exchange, 200, "text/html; charset=utf-8", ("<html><body><h1>PayPal</h1><p>"
                    + params(exchange).get("order_id") + ": payment not completed</p></body></html>").getBytes(StandardCharsets.UTF_8)));
            server.createContext("/web/", exchange -> send(exchange, 200, "text/html; charset=utf-8",
                    ("<html><body><h1>" + exchange.getRequestURI().getPath().substring(5) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8)));
            handle("/notice", StandInServer::notice);
            handle("/password/analysis", StandInServer::passwordCode);
            handle("/fengshui/gongwei", q -> GongWei.table(base()));
            server.start();
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A plain placeholder picture for any asked path: one solid square, its colour taken from the path. */
    private static void picture(HttpExchange exchange) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int colour = 0x808080 | (exchange.getRequestURI().getPath().hashCode() & 0x7f7f7f);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) image.setRGB(x, y, colour);
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    /**
     * The notice server's form ("action", "data" {pluginId, mobileid}): AndroidNotice_addPush registers the device,
     * AndroidNotice_getNotice answers a registered device today's notice (sent at 10 o'clock, opening its page), status 0 otherwise.
     */
    private static JsonElement notice(Map<String, String> q) {
        JsonObject data = com.google.gson.JsonParser.parseString(q.getOrDefault("data", "{}")).getAsJsonObject();
        String device = (data.has("pluginId") ? data.get("pluginId").getAsString() : "") + "/" + (data.has("mobileid") ? data.get("mobileid").getAsString() : "");
        java.time.LocalDate today = java.time.LocalDate.now();
        if ("AndroidNotice_addPush".equals(q.get("action"))) {
            noticeDevices.add(device);
            return obj("status", 1);
        }
        if (!"AndroidNotice_getNotice".equals(q.get("action")) || !noticeDevices.contains(device)) return obj("status", 0);
        long sendTime = today.atTime(10, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        JsonObject notice = obj("title", today + " " + data.get("pluginId").getAsString(), "alert", "今日运势 " + today,
                "action", "2", "actioncontent", base() + "/web/notice-" + today + ".html", "sound", "0", "sendtime", sendTime);
        return obj("status", 1, "content", notice.toString());
    }

    /** A copied code ("$" + 12 letters or digits + "$") answers its picture and the module it opens, both picked by the code. */
    private static JsonElement passwordCode(Map<String, String> q) {
        String code = q.getOrDefault("code", "");
        if (!code.matches("\\$[A-Za-z0-9]{12}\\$")) return obj("code", 1, "msg", "unknown code " + code);
        String[] modules = {"huangli", "office", "zeri", "yunshi", "dade", "mingdeng"};
        String module = modules[Math.floorMod(code.hashCode(), modules.length)];
        JsonObject password = obj("code", code, "image", base() + "/img/code-" + code.substring(1, 13) + ".png");
        JsonObject action = obj("action", "openModule", "actioncontent", obj("modulename", module).toString());
        return obj("code", 0, "data", obj("password", password.toString(), "action", action.toString()).toString());
    }

    private static void handle(String path, Function<Map<String, String>, JsonElement> answer) {
        server.createContext(path, exchange -> {
            byte[] body;
            try {
                body = answer.apply(params(exchange)).toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
            } catch (SecurityException e) {
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(403, body.length);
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
        JsonArray all = arr(obj("lamp_id", "1", "name", "健康灯", "profile", "祈求健康"),
                obj("lamp_id", "2", "name", "财运灯", "profile", "祈求财运"), obj("lamp_id", "3", "name", "学业灯", "profile", "祈求学业"),
                obj("lamp_id", "4", "name", "平安灯", "profile", "祈求平安"));
        String data = q.getOrDefault("data", "");
        JsonArray picked = new JsonArray();
        for (JsonElement lamp : all) {
            if (data.isEmpty() || java.util.Arrays.asList(data.split(",")).contains(lamp.getAsJsonObject().get("lamp_id").getAsString())) picked.add(lamp);
        }
        return obj("status", 1, "content", picked.toString());
    }

    /**
     * A person's fortune of today, from the birthday, gender and date: scores 40..95 for today and the
     * seven days from today; the "data" is the JSON encrypted as the app decrypts it (AES/CBC, Base64).
     */
    private static JsonElement dayYunshi(Map<String, String> q) {
        java.time.LocalDate today = java.time.LocalDate.now();
        String who = q.getOrDefault("birthday", "") + q.getOrDefault("gender", "");
        JsonArray[] lists = {new JsonArray(), new JsonArray(), new JsonArray(), new JsonArray()};
        for (int d = 0; d < 7; d++) {
            for (int k = 0; k < 4; k++) lists[k].add(40 + Math.floorMod((who + today.plusDays(d) + k).hashCode(), 56));
        }
        int wealth = lists[3].get(0).getAsInt(), career = lists[1].get(0).getAsInt(), emotion = lists[2].get(0).getAsInt();
        String[] colors = {"红色", "黄色", "绿色", "白色", "黑色"};
        String[] places = {"正东", "东南", "正南", "西南", "正西", "西北", "正北", "东北"};
        int seed = Math.floorMod((who + today).hashCode(), 40);
        JsonObject day = obj("score_today", lists[0].get(0).getAsInt(), "score_wealth", wealth, "score_career", career, "score_emotion", emotion,
                "commentary", q.getOrDefault("name", "") + " " + today + " " + lists[0].get(0).getAsInt(),
                "emotion_commentary", emotion >= 70 ? "感情顺遂" : "感情平稳", "color", colors[seed % 5], "color_content", colors[seed % 5],
                "num", String.valueOf(seed % 10), "num_content", String.valueOf(seed % 10), "cai_wei", places[seed % 8],
                "tao_hua_wei", places[(seed + 3) % 8], "food", "五谷", "food_content", "五谷");
        JsonObject body = obj("today", day, "week", obj("daily_scores", lists[0], "career_scores", lists[1], "emotion_scores", lists[2],
                "wealth_scores", lists[3]), "tao_hua", obj("today", obj("dec", places[(seed + 3) % 8])), "cai_shen", obj("today", obj("dec", places[seed % 8])));
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] key = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"), new javax.crypto.spec.IvParameterSpec(key));
            return obj("status", 1, "data", java.util.Base64.getEncoder().encodeToString(cipher.doFinal(body.toString().getBytes(StandardCharsets.UTF_8))));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The fortune detail of the power module (name, birthday, gender): the same day's fortune as
     * dayYunshi, its "data" encrypted with the key the power module's converter decrypts with.
     */
    private static JsonElement yunChengDetail(Map<String, String> q) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] dayKey = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(dayKey, "AES"), new javax.crypto.spec.IvParameterSpec(dayKey));
            byte[] body = cipher.doFinal(java.util.Base64.getDecoder().decode(dayYunshi(q).getAsJsonObject().get("data").getAsString()));
            byte[] key = "abcdefghijklmnop".getBytes(StandardCharsets.UTF_8);
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"), new javax.crypto.spec.IvParameterSpec(key));
            return obj("status", 1, "data", java.util.Base64.getEncoder().encodeToString(cipher.doFinal(body)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The amulet catalogue: nine groups (types 1-9) of kinds named 灵符 type-id, as the app's words; the first kind of each is hot, the second new. */
    private static JsonElement fuCatalogue(Map<String, String> q) {
        JsonArray groups = new JsonArray();
        for (int type = 1; type <= 9; type++) {
            int[] ids = type == 7 ? new int[]{0, 1, 2, 4, 5, 8, 10} : java.util.stream.IntStream.range(0, 3 + type % 4).toArray();
            JsonArray items = new JsonArray();
            for (int id : ids) {
                items.add(obj("id", id, "name", "灵符 " + type + "-" + id, "hot", id == 0, "new", id == 1, "free", false));
            }
            groups.add(obj("type", type, "items", items));
        }
        return obj("groups", groups);
    }

    private static JsonObject data(JsonElement data) {
        return obj("code", data == null ? 404 : 200, "data", data);
    }

    /**
     * The app's params: its ids echoed, the ad config naming one unit per kind of the asking app, and the fortune year
     * (main_year_config) as the year of the request's date (the app itself moves on to the next year from November).
     */
    private static JsonElement onlineParams(Map<String, String> q) {
        String app = q.getOrDefault("appid", "");
        JsonObject ads = obj("default_launcher_id", "standin/" + app + "/launcher", "default_native_id", "standin/" + app + "/native",
                "default_video_id", "standin/" + app + "/video", "default_banner_id", "standin/" + app + "/banner", "location_type", "1");
        return obj("appid", app, "mmc_appid", q.get("mmc_appid"), "gm_ad_manager_config", ads.toString(),
                "main_year_config", String.valueOf(java.time.LocalDate.now().getYear()));
    }

    private static JsonElement adDataSource(Map<String, String> q) {
        String app = q.getOrDefault("mmc_appid", "");
        JsonObject ads = new JsonObject();
        for (String kind : new String[]{"screenshots", "original", "screenshots_award", "banner"}) {
            ads.add(kind, obj("id", app + "-" + kind, "name", kind, "type", "google", "google_id", "standin/" + app + "/" + kind, "type_text", kind));
        }
        return data(obj("advertisement", ads, "location", obj("location_type", "1", "location_text", app)));
    }

    /** The asked page's blocks from the content store (pages.json). */
    private static JsonElement blocks(Map<String, String> q) {
        return data(Pages.blocks(q, base()));
    }

    /**
     * Orders are recorded for the query and never paid; they cost the sum of their products' prices. The subject names
     * the products (names()); the module stays the order's category; its PayPal
     * url is the order's stand-in PayPal page.
     */
    private static JsonElement addOrder(Map<String, String> q) {
        String id = "standin-" + q.getOrDefault("app_id", "") + "-" + orderCount.incrementAndGet();
        String module = q.getOrDefault("module", "");
        JsonArray products = com.google.gson.JsonParser.parseString(q.getOrDefault("products", "[]")).getAsJsonArray();
        double amount = amount(products);
        JsonObject order = obj("order_id", id, "subject", names(products), "module", module, "amount", amount, "original_amount", amount, "is_pay", false,
                "user_id", q.get("user_id"), "products", q.get("products"), "pay_module", obj("title", module),
                "pay_urls", obj("paypal_app", base() + "/pay/paypal/checkout?order_id=" + id));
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

    /** A pay point named after its products, each sold as the Play product of the same id, at the sum of their prices. */
    private static JsonElement payPoint(Map<String, String> q) {
        JsonArray products = com.google.gson.JsonParser.parseString(q.getOrDefault("products", "[]")).getAsJsonArray();
        JsonArray iaps = new JsonArray();
        for (JsonElement p : products) iaps.add(obj("type", "google", "iap", p.getAsJsonObject().get("id").getAsString()));
        double amount = amount(products);
        return data(obj("name", names(products), "amount", amount, "origin_amount", amount, "currency", "USD", "iap_list", iaps, "iap_pay", obj("amount", amount, "currency", "USD")));
    }

    /** The products' names joined by "-": a lamp or pack by the name of its detail, another by its name in products.json, else its id. */
    private static String names(JsonArray products) {
        JsonObject store = Pages.content("products.json", base());
        StringBuilder names = new StringBuilder();
        for (JsonElement p : products) {
            String product = p.getAsJsonObject().get("id").getAsString();
            names.append(names.length() == 0 ? "" : "-").append(product.matches("(lamp|pack)_.+") ? lampDetail(product).get("name").getAsString()
                    : store.has(product) && store.getAsJsonObject(product).has("name") ? store.getAsJsonObject(product).get("name").getAsString() : product);
        }
        return names.toString();
    }

    /** The detail of a lamp ("lamp_" id) or pack ("pack_" id), as /mingdeng/detail gives it. */
    private static JsonObject lampDetail(String product) {
        Map<String, String> ask = new HashMap<>();
        ask.put(product.substring(0, 4) + "_id", product.substring(5));
        return com.google.gson.JsonParser.parseString(LampDetails.detail(ask, lamps(new HashMap<>()), base()).get("content").getAsString()).getAsJsonObject();
    }

    /**
     * The sum of the asked products' prices: a lamp ("lamp_" id) or pack ("pack_" id) at LampDetails' price for its
     * "explain" (the 30 days when none is given); any other product at its price in products.json, found by its id or,
     * failing that, by its id cut at its last "_" (the family: fu_qing_3_1 is priced as fu_qing); unknown ones cost 0.
     */
    private static double amount(JsonArray products) {
        JsonObject store = Pages.content("products.json", base());
        double sum = 0;
        for (JsonElement p : products) {
            JsonObject product = p.getAsJsonObject();
            String key = product.get("id").getAsString();
            if (key.matches("(lamp|pack)_.+")) {
                JsonObject parameters = product.has("parameters") && product.get("parameters").isJsonObject() ? product.getAsJsonObject("parameters") : new JsonObject();
                String explain = parameters.has("explain") ? parameters.get("explain").getAsString() : "点灯30天";
                for (JsonElement pay : lampDetail(key).getAsJsonArray("pays")) {
                    if (explain.equals(pay.getAsJsonObject().get("explain").getAsString())) sum += pay.getAsJsonObject().get("price").getAsDouble();
                }
                continue;
            }
            while (!(store.has(key) && store.getAsJsonObject(key).has("price")) && key.contains("_")) key = key.substring(0, key.lastIndexOf('_'));
            if (store.has(key) && store.getAsJsonObject(key).has("price")) sum += store.getAsJsonObject(key).get("price").getAsDouble();
        }
        return Math.round(sum * 100) / 100.0;
    }

    /** The zone's orders of the request's user: its page ("page", from 1) of 10, in the order made. */
    private static JsonArray zoneOrders(Map<String, String> q) {
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        JsonArray list = new JsonArray();
        orders.values().stream().filter(o -> q.getOrDefault("user_id", "").equals(o.has("user_id") ? o.get("user_id").getAsString() : ""))
                .sorted(java.util.Comparator.comparingInt(o -> Integer.parseInt(o.get("order_id").getAsString().replaceAll(".*-", ""))))
                .skip((page - 1) * 10L).limit(10).forEach(list::add);
        return list;
    }

    private static int zoneCount(Map<String, String> q) {
        return (int) orders.values().stream().filter(o -> q.getOrDefault("user_id", "").equals(o.has("user_id") ? o.get("user_id").getAsString() : "")).count();
    }

    /** A payment id for a known unpaid order, with the Play product that sells it (its first product's id); an unknown order is refused. */
    private static JsonElement payment(Map<String, String> q) {
        JsonObject order = orders.get(q.getOrDefault("order_id", ""));
        if (order == null) throw new IllegalArgumentException("no order " + q.get("order_id"));
        JsonArray products = com.google.gson.JsonParser.parseString(order.has("products") ? order.get("products").getAsString() : "[]").getAsJsonArray();
        String iap = products.size() == 0 ? "" : products.get(0).getAsJsonObject().get("id").getAsString();
        return obj("code", 200, "payment_id", q.get("pay_method") + "-" + q.get("order_id"), "iap_product", iap, "data", order);
    }
}
