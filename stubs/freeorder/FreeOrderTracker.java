// Stand-in for the maker's free-order report (analytics of free amulets); nothing is sent here.
package freeorder;

import android.content.Context;

public class FreeOrderTracker {

    public static FreeOrderTracker create(Context context) {
        return new FreeOrderTracker();
    }

    public void report() {
    }
}
