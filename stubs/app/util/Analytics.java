// Stands in for the app's analytics event wrapper (Umeng/Firebase events): records nothing.
package app.util;

import android.content.Context;

public class Analytics {

    public static void logEvent(Context context, String event) {
    }

    public static void onEvent(Context context, String event) {
    }
}
