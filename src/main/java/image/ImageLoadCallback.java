/*
 * The callback ImageLoader uses to report a bitmap load.
 */
package image;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    void onLoadFailed();

    void onLoadSuccess(Bitmap bitmap);
}
