/*
 * Wraps Dialog so callers get a title-less window and can set its content from a view or from a
 * layout id.
 */
package oms.mmc.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.velviria.lorneto.R;

/** A dialog without title, in the app's dialog style unless another is given. */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, R.style.OMSMMCDialog);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        // Asked in the constructor because a window feature must be requested before any content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Sets the dialog's content. */
    public void initContentView(View view) {
        // Leaves contentView untouched, so getContentView stays null or keeps an earlier layout.
        setContentView(view);
    }

    private View contentView;

    /** Inflates the layout as the dialog's content. */
    public void setContentLayout(int layoutId) {
        contentView = android.view.LayoutInflater.from(getContext()).inflate(layoutId, null);
        setContentView(contentView);
    }

    /** The content set by setContentLayout. */
    public View getContentView() {
        return contentView;
    }
}
