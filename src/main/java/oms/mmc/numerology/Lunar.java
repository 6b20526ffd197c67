package oms.mmc.numerology;

import java.util.Calendar;

/** A date in the Chinese lunar calendar; a leap month is stored as month + 12. */
public class Lunar {
    private final Calendar solar;
    private final int lunarYear;
    private final int lunarMonth;
    private final int lunarDay;
    private final int lunarTime;

    public Lunar(Calendar solar, int lunarYear, int lunarMonth, int lunarDay, int lunarTime) {
        this.solar = solar;
        this.lunarYear = lunarYear;
        this.lunarMonth = lunarMonth;
        this.lunarDay = lunarDay;
        this.lunarTime = lunarTime;
    }

    public Calendar getSolar() { return solar; }
    public int getLunarYear() { return lunarYear; }
    public int getLunarMonth() { return lunarMonth; }
    public int getLunarDay() { return lunarDay; }
    /** The two-hour period (0 = 23:00-01:00 ... 11 = 21:00-23:00). */
    public int getLunarTime() { return lunarTime; }
}
