/*
 * An ImageView holding a public picture resource id; showDefault applies the id only when it is
 * non-zero and otherwise leaves the current image.
 */
package oms.mmc.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** One amulet of a multi-amulet sheet; fuResId is its picture. */
public class FiveFuView extends ImageView {
    public int fuResId;

    public FiveFuView(Context context) {
        super(context);
    }

    public FiveFuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows its picture, or nothing before one is given. */
    public void showDefault() {
        // 0 is never a valid resource id, so it marks that no picture has been given.
        if (fuResId != 0) {
            setImageResource(fuResId);
        }
    }
}
