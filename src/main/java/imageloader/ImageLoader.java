/*
 * Holds one app-wide loader that forwards view loads to a GlideImageLoader, which setLoader can
 * replace. loadBitmap goes to Glide directly and reports to an ImageLoadListener.
 */
package imageloader;

import android.app.Activity;
import android.widget.ImageView;

import mmc.image.GlideImageLoader;

/** App-wide image loader; the Application sets the loader that does the work. */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    /**
     * A default GlideImageLoader is in place until setLoader replaces it.
     */
    private GlideImageLoader loader = new GlideImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void setLoader(GlideImageLoader loader) {
        this.loader = loader;
    }

    public GlideImageLoader getLoader() {
        return loader;
    }

    public void loadImage(Activity activity, Object url, ImageView view, int defaultRes) {
        loader.loadImage(activity, url, view, defaultRes);
    }

    public void display(Activity activity, Object url, ImageView view, int defaultRes) {
        // display and displayImage do the same as loadImage.
        loader.loadImage(activity, url, view, defaultRes);
    }

    public void displayImage(Activity activity, Object url, ImageView view, int defaultRes) {
        loader.loadImage(activity, url, view, defaultRes);
    }

    public void loadRound(Activity activity, Object url, ImageView view, int defaultRes) {
        loader.loadRound(activity, url, view, defaultRes);
    }

    public void loadBitmap(android.content.Context context, String url, final ImageLoadListener listener) {
        // onLoadStart is called at once, before Glide starts the load.
        listener.onLoadStart();
        com.bumptech.glide.Glide.with(context).asBitmap().load(url).into(new com.bumptech.glide.request.target.CustomTarget<android.graphics.Bitmap>() {
            @Override
            public void onResourceReady(android.graphics.Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super android.graphics.Bitmap> t) {
                listener.onLoadSuccess(bitmap);
            }

            @Override
            public void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
            }
        });
    }
}
