/*
 * Checks the camera permission when init runs and asks for it only if it is missing. The host must
 * pass its permission results to handlePermissionResult.
 */
package oms.mmc.web;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the camera permission a page needs for its photo inputs; once granted, the page is
 * reloaded so its inputs see it.
 */
public class PermissionHandler {
    /**
     * Distinct from the file chooser's 1001 so the host can tell the two apart.
     */
    public static final int REQUEST_CODE = 1002;

    private final Activity activity;
    private final WebView webView;

    public PermissionHandler(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void init() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        }
    }

    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read because one permission is asked. A denial or an empty
        // result, as after an interrupted request, leaves the page as it is.
        if (requestCode == REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            webView.reload();
        }
    }
}
