package textdata;

import android.content.Context;

/**
 * Texts of stars in the fortune palace (福德), by star id or a pair of main star ids.
 * No text is shipped for it: an empty store, every query answers an empty item.
 */
public class FuDeHelper {

    public FuDeHelper(Context context) {
    }

    public Item query(Integer... starIds) {
        return new Item();
    }

    public static class Item {
        private String title = "";
        private String primaryText = "";
        private String secondaryText = "";
        private String extraText = "";
        private String brightText = "";
        private String dimText = "";

        public String getTitle() {
            return title;
        }

        public String getPrimaryText() {
            return primaryText;
        }

        public String getSecondaryText() {
            return secondaryText;
        }

        public String getExtraText() {
            return extraText;
        }

        public String getBrightText() {
            return brightText;
        }

        public String getDimText() {
            return dimText;
        }
    }
}
