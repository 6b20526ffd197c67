/*
 * Converts a solar Calendar by calling LunarCalendar.solarToLunar and copying the lunar year,
 * month and day into a ConvertedDate.
 */
package com.leon.util;

import java.util.Calendar;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;

public class CalendarConverter {
    /** The lunar date of a solar date. */
    public static ConvertedDate convert(Calendar solar) {
        Lunar lunar = LunarCalendar.solarToLunar(solar);
        return new ConvertedDate(lunar.getLunarYear(), lunar.getLunarMonth(), lunar.getLunarDay());
    }
}
