package textdata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.ziwei.model.GeJuPanDuan;

/**
 * The patterns (格局) of GeJuPanDuan by index: name, level (up to 50 auspicious) and kind (0
 * auspicious, 1 inauspicious). No pattern texts are shipped: content is "".
 */
public class GeJuHelper {

    public GeJuHelper(Context context) {
    }

    public List<Item> query(List<Integer> indices) {
        List<Item> items = new ArrayList<>();
        for (Integer index : indices) {
            Item item = new Item();
            item.name = GeJuPanDuan.NAMES[index];
            item.level = GeJuPanDuan.LEVELS[index];
            item.type = item.level <= 50 ? 0 : 1;
            items.add(item);
        }
        return items;
    }

    public static class Item {
        public String name = "";
        public int level;
        public int type;
        public String content = "";
    }
}
