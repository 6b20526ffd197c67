/*
 * Gives callers one hook to run before an almanac lookup; init does nothing and keeps no state.
 */
package almanac;

import android.content.Context;

/**
 * Prepares the almanac engine before a lookup. The engine here (com.velviria.alg.huangli.core)
 * computes each day from the date alone and loads no data, so there is nothing to prepare.
 */
public class AlmanacInitializer {

    public static void init(Context context) {
    }
}
