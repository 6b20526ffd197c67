/*
 * Wraps a DatePickerView in a full-width, content-high focusable popup and sets its date on each
 * show. The wrapped listener closes the popup first, then forwards every picked value unchanged.
 */
package com.velviria.huangli.customview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.Calendar;

/**
 * Bottom popup of the almanac's date picker; it closes once a date is picked and hands it to its
 * listener. The flags name the date fields the picker asks for; this picker always asks for date
 * and time.
 */
public class PickerPopup extends PopupWindow {
    public interface PickerListener {
        void onDatePicked(DatePickerView v, int calendarType, int year, int month, int day, int hour, int minute, String second);
    }

    private final DatePickerView pickerView;

    public PickerPopup(Activity activity, long flags, PickerListener listener) {
        super(activity);
        pickerView = new DatePickerView(activity, (v, type, year, month, day, hour, minute, second) -> {
            // Closed before forwarding, so the listener runs with the popup already gone.
            dismiss();
            listener.onDatePicked(v, type, year, month, day, hour, minute, second);
        });
        pickerView.setBackgroundColor(Color.WHITE);
        setContentView(pickerView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background with focus and outside touch lets a tap beside the picker, or
        // the back key, close it without a pick; the listener is then not called.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /** Shows the picker at the bottom of parent's window, y px above it, set to cal. */
    public void show(View parent, int y, Calendar cal) {
        pickerView.setDate(cal);
        showAtLocation(parent, Gravity.BOTTOM, 0, y);
    }
}
