/*
 * Bridges the date dialog's callback to a DatePickupButton: each chosen date and its mode go
 * unchanged to the button's setDate.
 */
package com.leon.app.modul.widget;

import com.leon.app.OnDateSelectedListener;

/** Puts the date chosen in the dialog on the button. */
public class ButtonDateListener implements OnDateSelectedListener {
    private final DatePickupButton button;

    public ButtonDateListener(DatePickupButton button) {
        this.button = button;
    }

    @Override
    public void onDateSelected(int mode, int year, int month, int day) {
        button.setDate(mode, year, month, day);
    }
}
