package textdata;

import android.content.Context;

/**
 * Texts of a star carrying 化权 in a palace, by palace place and star id.
 * No text is shipped for it: an empty store, every query answers "".
 */
public class FortuneTopicB {

    public FortuneTopicB(Context context) {
    }

    public String query(int gong, String starId) {
        return "";
    }
}
