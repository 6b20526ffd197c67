/*
 * One shared loader starts a new background thread for each call, downloads and decodes the image
 * there, and posts the bitmap, or an error, to the callback through a Handler on the main looper.
 */
package oms.mmc.fu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

/** Loads the Buddha picture of the burning screen from its url; the answer comes on the main thread. */
public class FoImageLoader {
    private static final FoImageLoader INSTANCE = new FoImageLoader();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface LoadCallback {
        void onLoaded(Bitmap bitmap);

        void onError();
    }

    public static FoImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, String url, LoadCallback callback) {
        new Thread(() -> {
            Bitmap bitmap = null;
            // Any failure gives onError: a network error, or a stream that BitmapFactory cannot
            // decode, which makes decodeStream return null. Nothing is retried or cached.
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                bitmap = null;
            }
            final Bitmap result = bitmap;
            // Posting to the main looper lets the callback touch views directly.
            main.post(() -> {
                if (result != null) callback.onLoaded(result);
                else callback.onError();
            });
        }, "fo-image").start();
    }
}
