/*
 * Wraps a LunarDateTimeView in a full-width popup. The view's confirm first dismisses the popup,
 * then passes the values to the caller's listener unchanged.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** Bottom popup holding a LunarDateTimeView; it closes once a date is set. */
public class LunarDatePickerPopup extends PopupWindow {
    public LunarDatePickerPopup(Context context, LunarDateTimeView.OnDateTimeSetListener listener) {
        super(context);
        LunarDateTimeView view = new LunarDateTimeView(context, (dtv, type, y, m, d, h, s) -> {
            // Dismissed before the listener runs, so the listener may show another popup.
            dismiss();
            listener.onDateTimeSet(dtv, type, y, m, d, h, s);
        });
        view.setBackgroundColor(Color.WHITE);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set so outside touches and back can close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
