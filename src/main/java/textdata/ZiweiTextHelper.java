package textdata;

import android.content.Context;

/**
 * Texts of a star in a palace, by palace place, gender and star id.
 * No text is shipped for it: an empty store, every query answers "".
 */
public class ZiweiTextHelper {

    public ZiweiTextHelper(Context context) {
    }

    public String query(int gongPosition, int gender, String starId) {
        return "";
    }

    public void close() {
    }
}
