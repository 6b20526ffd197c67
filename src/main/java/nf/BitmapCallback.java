/*
 * Receives the loaded bitmap on success, or a call with no details on failure.
 */
package nf;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onSuccess(Bitmap bitmap);

    void onFail();
}
