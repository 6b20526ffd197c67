/*
 * load is an empty hook that callers invoke before computing a day; it reads and stores nothing.
 */
package calendar;

import android.content.Context;

/**
 * Calendar settings of the almanac pages, loaded before a day is computed. The almanac here
 * (app.util.AlmanacCalc) has no per-user settings, so there is nothing to load.
 */
public class CalendarConfig {

    public static void load(Context context) {
    }
}
