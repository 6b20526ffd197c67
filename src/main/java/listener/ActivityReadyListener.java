/*
 * Single-method callback that is handed an activity once it is ready.
 */
package listener;

import android.app.Activity;

public interface ActivityReadyListener {
    void onActivityReady(Activity activity);
}
