/*
 * Checks the permission first and runs the action at once if it is already held; otherwise it
 * stores the action and asks the system. The result callback takes the stored action and clears
 * it, running it only on a grant, so a denial simply drops it.
 */
package oms.mmc.actresult.launcher;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Asks for one permission and runs the action once it is granted. Made while the activity is created. */
public class RequestPermissionLauncher {
    private final ComponentActivity activity;
    private final ActivityResultLauncher<String> launcher;
    private Function0<Unit> pending;

    public RequestPermissionLauncher(ComponentActivity activity) {
        this.activity = activity;
        // registerForActivityResult has to be called before the activity is started, so this
        // constructor cannot run later.
        this.launcher = activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean granted) {
                Function0<Unit> action = pending;
                // Cleared before running, so one grant runs an action at most once; a second
                // request before the answer replaces the first action.
                pending = null;
                if (Boolean.TRUE.equals(granted) && action != null) {
                    action.invoke();
                }
            }
        });
    }

    public void request(String permission, Function0<Unit> onGranted) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted.invoke();
            return;
        }
        pending = onGranted;
        launcher.launch(permission);
    }
}
