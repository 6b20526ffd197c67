/*
 * Sets text and loads remote images with Glide for the compass views, as static helpers.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/** Binding helpers of the compass layouts. */
public class CompassBindingAdapter {

    public static void setText(TextView view, String text) {
        view.setText(text);
    }

    /** Loads url into view, with placeholder as long as it loads (0: none); nothing without a url or a live context. */
    public static void loadImage(ImageView view, Context context, String url, int placeholder) {
        if (context == null || TextUtils.isEmpty(url)) return;
        // An activity that is already finishing gets no load, so no request starts for a closing
        // screen.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        if (placeholder != 0) {
            Glide.with(context).load(url).placeholder(placeholder).into(view);
        } else {
            Glide.with(context).load(url).into(view);
        }
    }
}
