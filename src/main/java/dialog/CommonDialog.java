/*
 * A dialog with no title bar, a transparent window background and cancel on outside touch.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/** Plain dialog without a title, on a transparent window, closed by a touch outside. */
public class CommonDialog extends Dialog {
    public CommonDialog(Context context) {
        super(context);
        // Must run before any content is set, since Android rejects feature requests after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
    }
}
