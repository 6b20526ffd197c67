/*
 * Handles the result of loading the share-code image. On success it shows the bitmap in a dialog
 * whose click runs the stored action through ImageClickListener. It then replaces the clipboard
 * with an empty text clip, so checkClipboardPassword no longer finds a code there. A failed load
 * does nothing.
 */
package app.lorneto;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import image.ImageLoadCallback;
import oms.mmc.util.UrlBuilder;

class PasswordImageCallback implements ImageLoadCallback {
    /**
     * These fields are read directly by ImageClickListener when the image is clicked.
     */
    final Activity activity;
    final String action;
    final String actionContent;


    PasswordImageCallback(Activity activity, String action, String actionContent) {
        this.activity = activity;
        this.action = action;
        this.actionContent = actionContent;
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onLoadSuccess(Bitmap bitmap) {
        // Nothing is shown and the clipboard is left as is when UrlBuilder reports the activity
        // invalid.
        if (UrlBuilder.isActivityInvalid(activity)) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new ImageClickListener(this, dialog));
        dialog.setContentView(imageView);
        dialog.show();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", "");
        clipboard.setPrimaryClip(clip);

    }
}
