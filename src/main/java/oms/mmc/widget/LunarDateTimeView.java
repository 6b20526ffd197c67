/*
 * Stacks a DatePicker, an hour NumberPicker and an ok button. Confirm reads both pickers at click
 * time and reports them once to the listener given at construction.
 */
package oms.mmc.widget;

import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/** Date and hour picker; confirm reports the solar date (calendar type 0) and the hour. */
public class LunarDateTimeView extends LinearLayout {
    public interface OnDateTimeSetListener {
        void onDateTimeSet(LunarDateTimeView dtv, int calendarType, int year, int month, int day, int hour, String clickStr);
    }

    /** The same answer with the date text and whether the hour was given (false: hour not known). */
    public interface OnDateSetListener {
        void onDateSet(LunarDateTimeView picker, int calendar, int year, int monthOfYear, int dayOfMonth, int hour, String date, boolean accurateTime);
    }

    /**
     * Package-private so same-package code can read or preset the pickers.
     */
    final DatePicker datePicker;
    final NumberPicker hourPicker;
    final Button confirmButton;

    public LunarDateTimeView(Context context, OnDateTimeSetListener listener) {
        super(context);
        setOrientation(VERTICAL);
        datePicker = new DatePicker(context);
        hourPicker = new NumberPicker(context);
        // Hours run 0 to 23, on a 24-hour clock.
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        confirmButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        addView(datePicker);
        addView(hourPicker);
        addView(confirmButton);
        // DatePicker months start at 0, hence the + 1 in both the month value and the text. For
        // example, month index 2, day 5 and hour 9 give month 3 and text ending "-3-5 9", with no
        // zero padding.
        confirmButton.setOnClickListener(v -> listener.onDateTimeSet(this, 0, datePicker.getYear(), datePicker.getMonth() + 1,
                datePicker.getDayOfMonth(), hourPicker.getValue(), datePicker.getYear() + "-" + (datePicker.getMonth() + 1)
                        + "-" + datePicker.getDayOfMonth() + " " + hourPicker.getValue()));
    }
}
