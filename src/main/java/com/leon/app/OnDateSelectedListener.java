/*
 * Callback for the OK button of DateSelectDialog, carrying the chosen date.
 */
package com.leon.app;

public interface OnDateSelectedListener {
    /** mode 0 shows the date as solar, 1 as lunar; the date given is always the solar one. */
    void onDateSelected(int mode, int year, int month, int day);
}
