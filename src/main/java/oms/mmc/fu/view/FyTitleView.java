/*
 * Builds a title bar in code: a back image centred inside its own 48 dp frame at the start edge, a
 * title image in the centre, and a 48 dp menu image at the end edge, all vertically centred. The
 * getters hand out the built views so callers can attach listeners. The setup methods only change
 * images, padding or visibility, or add a text title. The back and menu images get fixed ids so
 * they can also be found with findViewById.
 */
package oms.mmc.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import oms.mmc.fu.R;

/** The amulet screens' title bar: back button on the left, title picture in the middle, menu on the right. */
public class FyTitleView extends FrameLayout {
    private final FrameLayout topLeftLayout;
    private final ImageView topLeftView;
    private final ImageView titleImage;
    private final ImageView topRightView;

    private android.widget.TextView titleText;

    public FyTitleView(Context context) {
        this(context, null);
    }

    public FyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp in pixels; the back frame, the back image and the menu image all share this size.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        topLeftLayout = new FrameLayout(context);
        topLeftView = new ImageView(context);
        topLeftView.setId(R.id.fy_top_back_image);
        topLeftView.setImageResource(R.drawable.fy_top_back);
        topLeftLayout.addView(topLeftView, new LayoutParams(size, size, Gravity.CENTER));
        addView(topLeftLayout, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        titleImage = new ImageView(context);
        addView(titleImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        topRightView = new ImageView(context);
        topRightView.setId(R.id.fy_top_menu_image);
        addView(topRightView, new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public FrameLayout getTopLeftLayout() {
        return topLeftLayout;
    }

    public ImageView getTopLeftView() {
        return topLeftView;
    }

    public ImageView getTopRightView() {
        return topRightView;
    }

    public void setupTopRightView(int resId) {
        topRightView.setImageResource(resId);
    }

    /** A text title in the middle, in place of the title picture. */
    public void setupTopTitleText(CharSequence text) {
        // The text view is created and added only on the first call and reused afterwards. It is
        // added after the title image, so it draws above it; the image is not hidden.
        if (titleText == null) {
            titleText = new android.widget.TextView(getContext());
            addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        titleText.setText(text);
    }

    /** The right button's picture, shown (visible) or hidden. */
    public void setTopRightImage(int resId, boolean visible) {
        topRightView.setImageResource(resId);
        topRightView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The right button's picture at half the button size. */
    public void setupTopRightViewWithSmall(int resId) {
        topRightView.setImageResource(resId);
        // A quarter of the width on every side leaves the picture half the button wide; e.g. 48 dp
        // at density 2 is 96 px, padding 24 px, picture 48 px. With no params the padding is 0.
        int pad = topRightView.getLayoutParams() == null ? 0 : topRightView.getLayoutParams().width / 4;
        topRightView.setPadding(pad, pad, pad, pad);
    }

    public void setupTopTitleImage(int resId) {
        titleImage.setImageResource(resId);
    }
}
