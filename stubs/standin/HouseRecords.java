// Stands in for the maker's feng-shui record server: the house records users save, kept in memory.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class HouseRecords {
    private static final List<JsonObject> records = new ArrayList<>();
    private static final AtomicInteger ids = new AtomicInteger();

    private HouseRecords() {
    }

    /** Saves a record when the request names one ("degrees"), else answers the user's records, 20 a page, newest first. */
    static synchronized JsonObject addOrList(Map<String, String> q) {
        String owner = q.getOrDefault("user_id", "");
        if (q.containsKey("degrees")) {
            JsonObject r = new JsonObject();
            r.addProperty("id", ids.incrementAndGet());
            r.addProperty("owner", owner);
            r.addProperty("house_name", q.getOrDefault("house_name", ""));
            r.addProperty("degrees", Float.parseFloat(q.get("degrees")));
            r.addProperty("type", Integer.parseInt(q.getOrDefault("type", "0")));
            r.addProperty("img_url", q.getOrDefault("img_url", ""));
            records.add(0, r);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "ok");
            answer.addProperty("id", r.get("id").getAsInt());
            return answer;
        }
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        JsonArray data = new JsonArray();
        records.stream().filter(r -> r.get("owner").getAsString().equals(owner)).skip((page - 1) * 20L).limit(20).forEach(data::add);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /** Deletes the user's record "id". */
    static synchronized JsonObject delete(Map<String, String> q) {
        String owner = q.getOrDefault("user_id", "");
        boolean removed = records.removeIf(r -> r.get("owner").getAsString().equals(owner) && r.get("id").getAsString().equals(q.get("id")));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", removed ? "ok" : "none");
        return answer;
    }
}
