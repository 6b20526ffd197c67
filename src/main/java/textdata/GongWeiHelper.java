package textdata;

import android.content.Context;

/**
 * Texts of a palace (宫位) by its place from the life palace and its branch.
 * No text is shipped for it: an empty store, every query answers "".
 */
public class GongWeiHelper {

    public GongWeiHelper(Context context) {
    }

    public String query(int gongPosition, int branch) {
        return "";
    }
}
