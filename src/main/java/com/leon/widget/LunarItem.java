/*
 * Immutable pair of a month's display name and its month number.
 */
package com.leon.widget;

/** One month of the picker's month wheel; a leap month is month + 12. */
public class LunarItem {
    public final String name;
    public final int month;

    public LunarItem(LunarDatePicker picker, String name, int month) {
        this.name = name;
        this.month = month;
    }
}
