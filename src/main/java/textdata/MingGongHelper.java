package textdata;

import android.content.Context;

/**
 * Summary of the life palace (命宫) by its main stars: title, strengths and weaknesses.
 * No text is shipped for it: an empty store, every query answers an empty item.
 */
public class MingGongHelper {

    public MingGongHelper(Context context) {
    }

    public Item query(Integer[] starIds) {
        return new Item();
    }

    public static class Item {
        private String title = "";
        private String advantage = "";
        private String disadvantage = "";

        public String getTitle() {
            return title;
        }

        public String getAdvantage() {
            return advantage;
        }

        public String getDisadvantage() {
            return disadvantage;
        }
    }
}
