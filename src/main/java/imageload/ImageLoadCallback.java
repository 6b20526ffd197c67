/*
 * A base class whose steps all do nothing, so subclasses override only the ones they need.
 */
package imageload;

import android.graphics.Bitmap;

/** Hears how an image load ended; each step does nothing unless overridden. */
public abstract class ImageLoadCallback {
    public void onLoadSuccess(Bitmap bitmap) {
    }

    public void onLoadFailed() {
    }
}
