package textdata;

import android.content.Context;

/**
 * Texts of a star carrying 化科 in a palace, by palace place, star id and the palace's heavenly stem.
 * No text is shipped for it: an empty store, every query answers "".
 */
public class FortuneTopicC {

    public FortuneTopicC(Context context) {
    }

    public String query(int gong, String starId, int heavenlyStem) {
        return "";
    }
}
