// Stands in for the maker's office-desk server (/fengshui/gongwei): each desk type's positions in the nine cells of the office.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class GongWei {
    /** The nine cells as the app draws them, south on top: SE, S, SW / E, centre, W / NE, N, NW. */
    private static final String[] CELLS = {"东南", "南", "西南", "东", "中", "西", "东北", "北", "西北"};
    /** Desk types in the answer's order, each with its three positions (the first two good unless named bad). */
    private static final String[][] TYPES = {
            {"贵人位", "加薪位", "事业位"},      // shengzhi
            {"正财位", "横财位", "漏财位"},      // facai
            {"催桃花位", "稳桃花位", "烂桃花位"}, // taohua
            {"活星位", "灾星位", "病符位"},      // jiankang
            {"催贵人位", "化小人位", "文昌位"},   // guiren
    };
    private static final boolean[][] GOOD = {
            {true, true, true}, {true, true, false}, {true, true, false}, {true, false, false}, {true, false, true},
    };

    private GongWei() {
    }

    /** data[0]: per desk type its three positions, each read in all nine cells (the app asks for no facing or type); pictures from base. */
    static JsonObject table(String base) {
        JsonArray types = new JsonArray();
        for (int t = 0; t < TYPES.length; t++) {
            JsonArray groups = new JsonArray();
            for (int g = 0; g < 3; g++) {
                JsonArray cells = new JsonArray();
                for (int c = 0; c < CELLS.length; c++) {
                    String place = TYPES[t][g];
                    JsonObject desc = new JsonObject();
                    desc.addProperty("name", place);
                    desc.addProperty("desc", place + "在" + CELLS[c] + "方");
                    desc.addProperty("yi", GOOD[t][g] ? "宜：坐" + CELLS[c] + "方" : "宜：化解" + CELLS[c] + "方");
                    desc.addProperty("ji", GOOD[t][g] ? "忌：" + CELLS[c] + "方杂乱" : "忌：久坐" + CELLS[c] + "方");
                    desc.addProperty("jiXiong", GOOD[t][g] ? "吉" : "凶");
                    desc.addProperty("directionHtml", CELLS[c]);
                    desc.addProperty("productName", place);
                    desc.addProperty("productDesc", CELLS[c] + "方" + place);
                    desc.addProperty("imgUrl", base + "/img/gongwei-" + t + "-" + g + ".png");
                    JsonObject cell = new JsonObject();
                    cell.addProperty("type", place);
                    cell.addProperty("directionInfo", place + "：" + CELLS[c] + "方");
                    cell.add("descContent", desc);
                    cells.add(cell);
                }
                groups.add(cells);
            }
            types.add(groups);
        }
        JsonArray data = new JsonArray();
        data.add(types);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }
}
