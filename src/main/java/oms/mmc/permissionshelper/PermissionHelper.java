/*
 * Checks which of the requested runtime permissions the app still lacks, asks the fragment to
 * request only those, and later sorts the system's answer into granted or denied for the listener.
 * setContext must be called before requestPermissions because the check reads it. The request code
 * of the last request actually sent is the state shared by the two steps. The fragment must
 * forward its result to onRequestPermissionsResult.
 */
package oms.mmc.permissionshelper;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionListener;

/** Asks for runtime permissions and reports the outcome of its own request code to the listener. */
public class PermissionHelper {
    private PermissionListener listener;
    private Context context;
    /**
     * Stays -1 until a request is really sent; a request where everything is already granted
     * leaves it unchanged.
     */
    private int requestCode = -1;

    public PermissionHelper setListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public PermissionHelper setContext(Context context) {
        this.context = context;
        return this;
    }

    public void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        // Everything is already held, so success is reported at once and no system request is
        // made.
        if (missing.isEmpty()) {
            if (listener != null) listener.onGranted();
            return;
        }
        // Stored before requesting so the later answer can be matched to this request.
        this.requestCode = requestCode;
        fragment.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers for any other request code, or with no listener set, are dropped.
        if (requestCode != this.requestCode || listener == null) return;
        List<String> denied = new ArrayList<>();
        // Walks the shorter of the two arrays, so with empty arrays nothing counts as denied.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        if (denied.isEmpty()) listener.onGranted();
        else listener.onDenied(denied.toArray(new String[0]));
    }
}
