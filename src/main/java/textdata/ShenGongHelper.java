package textdata;

import android.content.Context;

/**
 * Texts of the body palace (身宫) by its offset from the life palace.
 * No text is shipped for it: an empty store, every query answers "".
 */
public class ShenGongHelper {

    public ShenGongHelper(Context context) {
    }

    public String query(int shenOffset) {
        return "";
    }
}
