/*
 * A singleton adapter: each load wraps the caller's imageload.ImageLoadCallback in an
 * image.ImageLoadCallback that passes on the bitmap on success and the failure as it is. The
 * application context comes from AppContextHolder, so callers need no context.
 */
package app.util;

import android.graphics.Bitmap;

import appcontext.AppContextHolder;
import imageload.ImageLoadCallback;

/** Loads an image from its URL (in the application's context, through image.ImageLoader) and hands the bitmap on. */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(String url, final ImageLoadCallback callback) {
        image.ImageLoader.getInstance().loadImage(AppContextHolder.getInstance().getContext(), url, new image.ImageLoadCallback() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                callback.onLoadSuccess(bitmap);
            }

            @Override
            public void onLoadFailed() {
                callback.onLoadFailed();
            }
        });
    }
}
