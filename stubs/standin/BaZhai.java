// Stands in for the maker's ba-zhai analysis server (/fengshui/bazhai): the eight directions' stars of a house from its door and facing, computed by the plain ba-zhai table.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class BaZhai {
    /** Directions in compass order, as the app names them. */
    static final List<String> DIRS = Arrays.asList("north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest");
    private static final String[] DIR_CN = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
    /** Stars; the first four are good. */
    private static final String[] STARS = {"伏位", "生气", "天医", "延年", "绝命", "五鬼", "六煞", "祸害"};
    /** The pay item each star belongs to (DegreeUtils.hasPaid keys); the bad stars share "huasha". */
    private static final String[] PAY = {"", "wangcai", "jiankang", "taohua", "huasha", "huasha", "huasha", "huasha"};
    /** For a house sitting in direction i (row), the star index of each direction (column). */
    private static final int[][] TABLE = {
            {0, 5, 2, 1, 3, 4, 7, 6},  // sits north (kan)
            {5, 0, 6, 4, 7, 1, 3, 2},  // northeast (gen)
            {2, 6, 0, 3, 1, 7, 4, 5},  // east (zhen)
            {1, 4, 3, 0, 2, 5, 6, 7},  // southeast (xun)
            {3, 7, 1, 2, 0, 6, 5, 4},  // south (li)
            {4, 1, 7, 5, 6, 0, 2, 3},  // southwest (kun)
            {7, 3, 4, 6, 5, 2, 0, 1},  // west (dui)
            {6, 2, 5, 7, 4, 3, 1, 0},  // northwest (qian)
    };
    /** Rooms, with whether the room belongs in a good direction (kitchen, washroom and balcony press down a bad one). */
    private static final String[] ROOMS = {"gatebean", "balconybean", "washroombean", "bedroombean", "restaurantbean", "studybean", "kitchenbean", "saloonbean"};
    private static final String[] ROOM_CN = {"大门", "阳台", "卫生间", "卧室", "餐厅", "书房", "厨房", "客厅"};
    private static final boolean[] ROOM_GOOD = {true, false, false, true, true, true, false, true};

    private BaZhai() {
    }

    static int dir(String name) {
        int i = DIRS.indexOf(name == null ? "" : name.toLowerCase());
        return Math.max(i, 0);
    }

    /**
     * door: the house's facing, where its door is (the house sits opposite it); direction: the room's own direction;
     * base: the server's address, for each direction's picture.
     */
    static JsonObject analyze(Map<String, String> q, String base) {
        int door = dir(q.get("door"));
        int slot = dir(q.get("direction"));
        int sits = (door + 4) % 8;
        int[] stars = TABLE[sits];
        JsonArray fangWei = new JsonArray();
        for (int d = 0; d < 8; d++) {
            JsonObject f = new JsonObject();
            f.addProperty("mingCheng", STARS[stars[d]]);
            f.addProperty("fangWei", DIRS.get(d));
            f.addProperty("gate", d == door ? 1 : 0);
            f.addProperty("jiXiong", stars[d] < 4 ? "1" : "0");
            f.addProperty("payservice", PAY[stars[d]]);
            fangWei.add(f);
        }
        StringBuilder good = new StringBuilder();
        StringBuilder bad = new StringBuilder();
        for (int d = 0; d < 8; d++) {
            (stars[d] < 4 ? good : bad).append(DIR_CN[d]).append('(').append(STARS[stars[d]]).append(") ");
        }
        JsonObject rooms = new JsonObject();
        for (int r = 0; r < ROOMS.length; r++) {
            // Four readings: the score and house knowledge, where the room belongs, its palace, and how to improve it.
            String star = STARS[stars[slot]].endsWith("位") ? STARS[stars[slot]] : STARS[stars[slot]] + "位";
            boolean fits = (stars[slot] < 4) == ROOM_GOOD[r];
            JsonArray list = new JsonArray();
            list.add(fenxi(ROOM_CN[r] + "方位", "评分：" + (fits ? 90 : 60) + "分",
                    "宅命：坐" + DIR_CN[sits] + "向" + DIR_CN[door] + "，" + ROOM_CN[r] + "在" + DIR_CN[slot] + "方" + star));
            list.add(fenxi(ROOM_CN[r] + "宜在", "宜：" + (ROOM_GOOD[r] ? good : bad).toString().trim()));
            list.add(fenxi(ROOM_CN[r] + "宫位", star + "：" + (stars[slot] < 4 ? "吉位" : "凶位"),
                    ROOM_CN[r] + "在" + DIR_CN[slot] + "方，" + (fits ? "合宅命" : "不合宅命")));
            list.add(fenxi(ROOM_CN[r] + "开运", (fits ? "宜保持" : "宜化解") + "：" + DIR_CN[slot] + "方" + star));
            JsonObject gongwei = new JsonObject();
            gongwei.addProperty("fangxiang", DIR_CN[slot] + "：" + DIR_CN[slot] + "方(" + star + ")");
            gongwei.addProperty("gongwei", STARS[stars[slot]]);
            gongwei.addProperty("yiyi", "意义：" + star);
            gongwei.addProperty("jixiong", "吉凶：" + (stars[slot] < 4 ? "吉" : "凶"));
            gongwei.addProperty("thumburl", base + "/img/bazhai-" + slot + ".png");
            JsonObject room = new JsonObject();
            room.add("changJingFenXiBeanList", list);
            room.add("gongWeiFenXiBean", gongwei);
            rooms.add(ROOMS[r], room);
        }
        JsonObject answer = new JsonObject();
        answer.add("changJingBean", rooms);
        answer.add("fangWeiList", fangWei);
        return answer;
    }

    private static JsonObject fenxi(String title, String... lines) {
        JsonObject fenxi = new JsonObject();
        fenxi.addProperty("title", title);
        JsonArray dec = new JsonArray();
        for (String line : lines) dec.add(line);
        fenxi.add("decList", dec);
        return fenxi;
    }
}
