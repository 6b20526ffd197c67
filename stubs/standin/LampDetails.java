// Stands in for the maker's lamp content server: the detail of one lamp or lamp pack, computed from the id asked.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Answers lamp_id (a lamp of the catalogue) or pack_id (a pack of groups()) with {status, content}: content is the detail as JSON text,
 * with name, profile, desc, effect, target, image, labels (label_icon) and pays (explain, price, vip_price, default_pay:
 * 7, 30 and 365 days, 30 first); prices grow with the days and the VIP price is 80 %. An unknown lamp or pack is refused.
 */
final class LampDetails {
    private static final int[] DAYS = {7, 30, 365};
    private static final int[] TIMES = {1, 3, 20};

    private LampDetails() {
    }

    /** The lamp packs by group, as /mingdeng/groups serves them: title and list of {pack_id, name}. */
    static JsonArray groups() {
        JsonObject pack = new JsonObject();
        pack.addProperty("pack_id", "p1");
        pack.addProperty("name", "全家灯组");
        JsonArray list = new JsonArray();
        list.add(pack);
        JsonObject group = new JsonObject();
        group.addProperty("title", "家庭");
        group.add("list", list);
        JsonArray groups = new JsonArray();
        groups.add(group);
        return groups;
    }

    static JsonObject detail(Map<String, String> q, JsonElement catalogue, String base) {
        String lampId = q.getOrDefault("lamp_id", "");
        String packId = q.getOrDefault("pack_id", "");
        boolean pack = lampId.isEmpty();
        String id = pack ? packId : lampId;
        if (id.isEmpty()) throw new IllegalArgumentException("lamp_id or pack_id");
        String name = null;
        String profile = null;
        for (JsonElement g : groups()) {
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("list")) {
                if (packId.equals(e.getAsJsonObject().get("pack_id").getAsString())) {
                    name = e.getAsJsonObject().get("name").getAsString();
                    profile = "为" + g.getAsJsonObject().get("title").getAsString() + "祈福";
                }
            }
        }
        if (pack && name == null) throw new IllegalArgumentException("no pack " + packId);
        if (!pack) {
            name = null;
            for (JsonElement e : JsonParser.parseString(catalogue.getAsJsonObject().get("content").getAsString()).getAsJsonArray()) {
                JsonObject lamp = e.getAsJsonObject();
                if (lampId.equals(lamp.get("lamp_id").getAsString())) {
                    name = lamp.get("name").getAsString();
                    profile = lamp.get("profile").getAsString();
                }
            }
            if (name == null) throw new IllegalArgumentException("no lamp " + lampId);
        }
        String kind = pack ? "pack" : "lamp";
        int seed = Math.floorMod(id.hashCode(), 5);
        JsonObject detail = new JsonObject();
        detail.addProperty(pack ? "pack_id" : "lamp_id", id);
        detail.addProperty("name", name);
        detail.addProperty("profile", name + " - " + profile);
        detail.addProperty("desc", name + "：可点7天、30天或365天。");
        detail.addProperty("effect", name + "的功效：" + profile);
        detail.addProperty("target", "适合" + profile + "的人");
        detail.addProperty("image", base + "/img/mingdeng/" + kind + "-" + id + ".png");
        JsonArray labels = new JsonArray();
        for (int k = 0; k <= seed % 3; k++) {
            JsonObject label = new JsonObject();
            label.addProperty("label_icon", base + "/img/mingdeng/label-" + kind + "-" + id + "-" + k + ".png");
            labels.add(label);
        }
        detail.add("labels", labels);
        int unit = pack ? 30 + 2 * seed : 6 + seed;
        JsonArray pays = new JsonArray();
        for (int i = 0; i < DAYS.length; i++) {
            JsonObject pay = new JsonObject();
            pay.addProperty("explain", "点灯" + DAYS[i] + "天");
            pay.addProperty("price", String.valueOf(unit * TIMES[i]));
            pay.addProperty("vip_price", String.format(java.util.Locale.US, "%.1f", unit * TIMES[i] * 0.8));
            pay.addProperty("default_pay", String.valueOf(DAYS[i] == 30));
            pays.add(pay);
        }
        detail.add("pays", pays);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("content", detail.toString());
        return answer;
    }
}
