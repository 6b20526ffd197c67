package textdata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Marriage texts by the life palace's main stars: view of love, bright or dim text, advice and
 * partner.
 * No text is shipped for it: an empty store, every query answers no item.
 */
public class MarriageHelper {

    public MarriageHelper(Context context) {
    }

    public List<Item> query(List<String> starIds) {
        return new ArrayList<>();
    }

    public static class Item {
        private int starId;
        private String title = "";
        private String loveView = "";
        private String brightText = "";
        private String dimText = "";
        private String advice = "";
        private String partner = "";

        public int getStarId() {
            return starId;
        }

        public String getTitle() {
            return title;
        }

        public String getLoveView() {
            return loveView;
        }

        public String getBrightText() {
            return brightText;
        }

        public String getDimText() {
            return dimText;
        }

        public String getAdvice() {
            return advice;
        }

        public String getPartner() {
            return partner;
        }
    }
}
