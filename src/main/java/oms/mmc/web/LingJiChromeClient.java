/*
 * Keeps one pending file callback between onShowFileChooser and onActivityResult. The host must
 * route its activity results here, and request code 1001 must not collide with other codes the
 * host uses.
 */
package oms.mmc.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the app's pages: a page's file chooser opens through the host's starter, and
 * the host hands the picked files back through onActivityResult.
 */
public class LingJiChromeClient extends WebChromeClient {
    public static final int REQUEST_FILE_CHOOSER = 1001;

    public interface ActivityStarterCallback {
        void startActivityForResult(Intent intent, int requestCode);
    }

    protected final Activity activity;
    private final ActivityStarterCallback activityStarter;
    private ValueCallback<Uri[]> pendingFiles;

    public LingJiChromeClient(Activity activity, ActivityStarterCallback activityStarter) {
        this.activity = activity;
        this.activityStarter = activityStarter;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A newer chooser request replaces any callback still waiting.
        pendingFiles = filePathCallback;
        activityStarter.startActivityForResult(fileChooserParams.createIntent(), REQUEST_FILE_CHOOSER);
        // Returning true tells the WebView the app will answer the callback itself.
        return true;
    }

    /** Hands the chooser's answer to the waiting page; other results are not its. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER && pendingFiles != null) {
            pendingFiles.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            // Cleared so a repeated result with the same code cannot answer the page twice. Even a
            // cancelled pick is passed on, which releases the page's input.
            pendingFiles = null;
        }
    }
}
