package textdata;

import android.content.Context;

/**
 * Texts of stars for the wealth palace's topics (1 this palace, 2 the property palace, 3 the
 * related block), by topic and star id or a pair of main star ids.
 * No text is shipped for it: an empty store, every query answers an empty item.
 */
public class DetailHelper {

    public DetailHelper(Context context) {
    }

    public Item query(int topic, Integer... starIds) {
        return new Item();
    }

    public static class Item {
        private String title = "";
        private String content = "";

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
