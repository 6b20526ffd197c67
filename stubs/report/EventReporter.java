// Stand-in for the maker's event reporter (analytics host service): events are only logged locally.
package report;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EventReporter {
    public static void logEvent(Context context, String name, Map<String, String> values) {
        Log.d("EventReporter", name + " " + values);
    }
}
