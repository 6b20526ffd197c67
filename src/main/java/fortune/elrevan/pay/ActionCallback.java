/*
 * Callback that receives an action string together with the Activity it concerns.
 */
package fortune.elrevan.pay;

import android.app.Activity;

public interface ActionCallback {
    public void onAction(String action, Activity activity);
}
