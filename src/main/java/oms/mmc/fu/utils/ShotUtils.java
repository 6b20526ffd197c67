/*
 * Renders a view into an ARGB_8888 bitmap and writes it as a PNG in the "shots" folder of the
 * cache directory. The callback hears a fixed order: onStart, then onSaved or onFailed, then
 * onComplete in every case.
 */
package oms.mmc.fu.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/** Screenshots of a view saved as a PNG file in the app's cache. */
public class ShotUtils {
    public static final ShotUtils INSTANCE = new ShotUtils();

    public interface ShotCallback {
        void onStart();

        /** uri: the saved file. */
        void onSaved(String uri);

        void onFailed(String id);

        void onComplete();
    }

    /** Draws view into a PNG named after prefix (and name when given) and tells callback. */
    public void shotView(Activity activity, View view, String name, ShotCallback callback, String prefix) {
        callback.onStart();
        try {
            // A view that has not been laid out has zero size; Math.max keeps the bitmap at least
            // 1 x 1 px, since createBitmap rejects zero.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File dir = new File(activity.getCacheDir(), "shots");
            dir.mkdirs();
            // Without a name the current time in milliseconds is used. With a name, prefix "fu"
            // and name "a" give fu_a.png, and saving the same name again overwrites the older
            // file.
            File file = new File(dir, prefix + "_" + (name == null ? String.valueOf(System.currentTimeMillis()) : name) + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            callback.onSaved(file.getAbsolutePath());
        } catch (Exception e) {
            callback.onFailed(e.getMessage());
        }
        callback.onComplete();
    }
}
