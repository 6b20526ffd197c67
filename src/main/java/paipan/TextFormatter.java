/*
 * Builds the personality page's opening line and text key. The date shown comes from gongliDate,
 * while the pillars come from the Lunar, so callers must pass the same birth in both.
 */
package paipan;

import android.content.Context;

import java.util.Calendar;

import bazi.calculator.BaziCalculator;
import oms.mmc.numerology.Lunar;
import time.DateUtils;

/** Texts of the personality page. */
public class TextFormatter {

    /** The opening line: birth date, its four pillars, and whether the hour is unknown. */
    public static String getIntroText(Context context, Lunar lunar, String gongliDate, boolean hourUnknown) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(DateUtils.toMillis(gongliDate));
        int[] p = BaziCalculator.pillars(lunar.getSolar());
        StringBuilder sb = new StringBuilder();
        // Calendar months count from 0, hence the +1: a May birth prints 5月.
        sb.append(c.get(Calendar.YEAR)).append('年').append(c.get(Calendar.MONTH) + 1).append('月')
                .append(c.get(Calendar.DAY_OF_MONTH)).append("日：");
        // An unknown hour leaves out the fourth, hour pillar; the trim then removes the space
        // after the last pillar printed.
        for (int i = 0; i < (hourUnknown ? 3 : 4); i++) {
            sb.append(BaziCalculator.ganzhi(p[i])).append(' ');
        }
        return sb.toString().trim();
    }

    /** Key of the personality text: the day master's stem. */
    public static String getKeyword(Context context, Lunar lunar) {
        // The key is the stem index as a decimal string, "0" to "9".
        return String.valueOf(LunarUtils.getDayGanIndex(lunar));
    }
}
