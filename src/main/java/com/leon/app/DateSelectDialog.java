/*
 * Wraps a LunarDatePicker in an OK/Cancel AlertDialog. setDate loads the picker in solar form for
 * mode 0, or converts a solar date to lunar for any other mode. OK reports the picked date as
 * solar, converting it when the picker is in lunar form, and Cancel reports nothing. The
 * constructor calls setDate, so the picker already holds the date before show is called.
 */
package com.leon.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.leon.widget.LunarDatePicker;

import java.util.Calendar;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;

/** Picks a solar or lunar date on a LunarDatePicker and hands back the solar date. */
public class DateSelectDialog {
    private final AlertDialog dialog;
    private final LunarDatePicker picker;

    public DateSelectDialog(Context context, final OnDateSelectedListener listener, int mode, int year, int month, int day) {
        picker = new LunarDatePicker(context);
        dialog = new AlertDialog.Builder(context).setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // A value of 0 means the picker holds a solar date, which is passed on
                        // unchanged; any other value is treated as lunar and converted.
                        int type = picker.getLeapIndex();
                        if (type == 0) {
                            listener.onDateSelected(0, picker.getYear(), picker.getMonth(), picker.getDay());
                        } else {
                            Calendar solar = LunarCalendar.lunarToSolar(picker.getYear(), picker.getMonth(), picker.getDay());
                            // Calendar months are 0-based, so 1 is added to report months 1-12.
                            listener.onDateSelected(1, solar.get(Calendar.YEAR), solar.get(Calendar.MONTH) + 1, solar.get(Calendar.DAY_OF_MONTH));
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, null).create();
        setDate(mode, year, month, day);
    }

    public void setDate(int mode, int year, int month, int day) {
        if (mode == 0) {
            picker.setDate(0, year, month, day);
        } else {
            Calendar solar = Calendar.getInstance();
            // The month argument is 1-12 and is shifted down by one for Calendar.
            solar.set(year, month - 1, day);
            Lunar lunar = LunarCalendar.solarToLunar(solar);
            // The picker receives the lunar year, month and day in mode 1.
            picker.setDate(1, lunar.getLunarYear(), lunar.getLunarMonth(), lunar.getLunarDay());
        }
    }

    public void show() {
        dialog.show();
    }
}
