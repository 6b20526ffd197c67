/*
 * Stacks a DatePicker, a row with hour and minute pickers, and an OK button. setDate loads a
 * Calendar into the pickers, and the button reads them back out to the listener given at
 * construction.
 */
package com.velviria.huangli.customview;

import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/** Solar date and time picker of the almanac; confirm reports the picked date (calendar type 1, solar). */
public class DatePickerView extends LinearLayout {
    public interface OnPickedListener {
        void onPicked(DatePickerView view, int calendarType, int year, int month, int day, int hour, int minute, String second);
    }

    private final DatePicker datePicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;

    public DatePickerView(Context context, OnPickedListener listener) {
        super(context);
        setOrientation(VERTICAL);
        datePicker = new DatePicker(context);
        hourPicker = new NumberPicker(context);
        // Hours 0..23 and minutes 0..59 match Calendar.HOUR_OF_DAY and MINUTE, which setDate
        // copies in unchanged.
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker = new NumberPicker(context);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        LinearLayout time = new LinearLayout(context);
        time.addView(hourPicker);
        time.addView(minutePicker);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        addView(datePicker);
        addView(time);
        addView(confirm);
        // DatePicker months run 0..11, so one is added and picking March reports 3; the seconds
        // are always "0".
        confirm.setOnClickListener(v -> listener.onPicked(this, 1, datePicker.getYear(), datePicker.getMonth() + 1,
                datePicker.getDayOfMonth(), hourPicker.getValue(), minutePicker.getValue(), "0"));
    }

    /** Shows the given date and time. */
    public void setDate(Calendar cal) {
        // Calendar.MONTH is also 0-based, so it goes to the picker without adjustment.
        datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        hourPicker.setValue(cal.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(cal.get(Calendar.MINUTE));
    }
}
