/*
 * Puts a picture from any source Glide accepts into an ImageView, either as it is or with corners
 * rounded to 8 dp. Both methods skip the load when the activity is missing or finishing, or the
 * view is null. A non-zero resource serves as both the placeholder and the error picture.
 */
package mmc.image;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/** Loads images into views with Glide; a finishing activity loads nothing. */
public class GlideImageLoader {

    public void loadImage(Activity activity, Object url, ImageView view, int defaultRes) {
        if (activity == null || activity.isFinishing() || view == null) return;
        RequestOptions options = new RequestOptions();
        if (defaultRes != 0) options = options.placeholder(defaultRes).error(defaultRes);
        Glide.with(activity).load(url).apply(options).into(view);
    }

    /** As loadImage, with the corners rounded. */
    public void loadRound(Activity activity, Object url, ImageView view, int defaultRes) {
        if (activity == null || activity.isFinishing() || view == null) return;
        // Converts 8 dp to pixels: at density 2.75 this is round(22.0) = 22 px.
        int radius = Math.round(8 * activity.getResources().getDisplayMetrics().density);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        if (defaultRes != 0) options = options.placeholder(defaultRes).error(defaultRes);
        Glide.with(activity).load(url).apply(options).into(view);
    }
}
