package oms.mmc.widget;

import android.content.Context;

/** The date-time picker popup answering through LunarDateTimeView.OnDateSetListener; the hour picked counts as given. */
public class LunarDateTimePickerPopup extends LunarDatePickerPopup {

    public LunarDateTimePickerPopup(Context context, LunarDateTimeView.OnDateSetListener listener) {
        super(context, (dtv, type, y, m, d, h, s) -> listener.onDateSet(dtv, type, y, m, d, h, s, true));
    }

    /**
     * A popup that can't be cancelled stays open on outside touches: a focusable popup takes every
     * touch and closes on one outside it, so it also stops taking focus (Back then goes to the
     * screen). Call it before the popup shows.
     */
    public void setCancelable(boolean cancelable) {
        setOutsideTouchable(cancelable);
        setFocusable(cancelable);
    }
}
