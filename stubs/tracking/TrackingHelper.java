// Stands in for the maker's page-view tracking (analytics): records nothing.
package tracking;

import android.app.Activity;

public class TrackingHelper {

    public static void trackPage(Activity activity) {
    }
}
