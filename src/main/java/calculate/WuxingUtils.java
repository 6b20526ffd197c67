/*
 * Static helpers doing small modular arithmetic on BaziCalculator results: cycling an element, two
 * direction digits from today's day pillar, a text key and a week of points.
 */
package calculate;

import java.util.Calendar;

import bazi.calculator.BaziCalculator;
import oms.mmc.numerology.Lunar;
import paipan.LunarUtils;

/** Element and direction numbers of the fortune pages. */
public class WuxingUtils {

    /** The element (0-4) that an element makes. */
    public static int getNextGanPos(int element) {
        // Wraps from 4 back to 0: element 4 gives 0.
        return (element + 1) % 5;
    }

    /**
     * Two direction numbers (1-9 of the nine palaces) of a kind of luck (8 wealth, 9 romance) on
     * today: they move with today's day pillar.
     */
    public static int[] getDirections(int kind) {
        Calendar today = Calendar.getInstance();
        int day = BaziCalculator.pillars(today)[2];
        // Each digit is reduced mod 9 and then shifted into 1-9. For day 40 and kind 8, (40 + 8) %
        // 9 + 1 = 4, and (40 / 9 + 8) % 9 + 1 = (4 + 8) % 9 + 1 = 4.
        return new int[]{(day + kind) % 9 + 1, (day / 9 + kind) % 9 + 1};
    }

    public static int[] getWuxingDigits(int kind) {
        return getDirections(kind);
    }

    /** Key of the innate wealth text: day master element and strength. */
    public static String getXiantianKey(Lunar lunar, int strong) {
        // Starting from a string makes the two ints join as text: element 2 and strength 1 give
        // "21", not 3.
        return "" + BaziCalculator.ganWuxing(LunarUtils.getDayGanIndex(lunar)) + strong;
    }

    /** Seven daily points (1-5) of the week's chart, starting from today's stem. */
    public static int[] getYunshiPoint(int start) {
        int[] points = new int[7];
        for (int i = 0; i < 7; i++) {
            // Points step by 3 around a cycle of five; start 0 gives 1, 4, 2, 5, 3, 1, 4.
            points[i] = (start + i * 3) % 5 + 1;
        }
        return points;
    }
}
