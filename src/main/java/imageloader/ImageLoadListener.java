/*
 * A load callback with no failure step.
 */
package imageloader;

import android.graphics.Bitmap;

/** Told when a bitmap load starts and when it has the bitmap. */
public interface ImageLoadListener {
    void onLoadStart();

    void onLoadSuccess(Bitmap bitmap);
}
