/*
 * Derives the eight ten-year luck periods of a birth date from BaziCalculator and turns them into
 * the luck-period page's labels, scores and data rows. Every public method starts from
 * lunar.getSolar(). cycles gives each period's sexagenary index, counted from the month pillar in
 * the direction chosen from the year pillar and sex. startAge gives the age at which the first
 * period begins. Each call recomputes the pillars, so the methods need no call order and share no
 * state.
 */
package paipan;

import android.content.Context;
import android.text.SpannableStringBuilder;

import bazi.calculator.BaziCalculator;
import oms.mmc.numerology.Lunar;

/** The eight ten-year luck periods of a birth date for the luck-period page. */
public class DayunUtils {

    /**
     * Sexagenary index of each period; callers read indices 0 to 7 of the result.
     */
    private static int[] cycles(Lunar lunar, int sex) {
        int[] p = BaziCalculator.pillars(lunar.getSolar());
        return BaziCalculator.dayunCycles(p[1], BaziCalculator.forward(p[0], sex));
    }

    private static int startAge(Lunar lunar, int sex) {
        int[] p = BaziCalculator.pillars(lunar.getSolar());
        return BaziCalculator.startAge(lunar.getSolar(), BaziCalculator.forward(p[0], sex));
    }

    /** Pillar and first year of each period. */
    public static SpannableStringBuilder[] getYearLabels(Context context, Lunar lunar, int sex) {
        int[] cycles = cycles(lunar, sex);
        int[][] data = getDayunData(lunar, sex);
        SpannableStringBuilder[] labels = new SpannableStringBuilder[8];
        for (int i = 0; i < 8; i++) {
            // Each label is the period's pillar, a line break, then its first year from row 4 of
            // getDayunData; for a 1990 birth starting at age 3, the first label ends in 1993.
            labels[i] = new SpannableStringBuilder(BaziCalculator.ganzhi(cycles[i]) + "\n" + data[4][i]);
        }
        return labels;
    }

    /** Age at the start of each period. */
    public static String[] getAgeLabels(Context context, Lunar lunar, int sex) {
        int start = startAge(lunar, sex);
        String[] labels = new String[8];
        for (int i = 0; i < 8; i++) {
            // Periods are ten years apart, so a start age of 3 gives 3, 13 and so on up to 73.
            labels[i] = (start + 10 * i) + "岁";
        }
        return labels;
    }

    /**
     * A score 1-5 per period: 5 when its stem is the day master's favourable element (see
     * BaziCalculator.isStrong), 1 when it is the element that overcomes the day master, else 3.
     */
    public static int[] getChartPoints(Context context, Lunar lunar, int sex) {
        int[] p = BaziCalculator.pillars(lunar.getSolar());
        // p[2] is the day pillar; its index mod 10 is the day master's stem, and that stem's
        // element is the reference for every period.
        int self = BaziCalculator.ganWuxing(p[2] % 10);
        boolean strong = BaziCalculator.isStrong(p);
        int[] cycles = cycles(lunar, sex);
        int[] points = new int[8];
        for (int i = 0; i < 8; i++) {
            int element = BaziCalculator.ganWuxing(cycles[i] % 10);
            // Elements run in generating order (wood, fire, earth, metal, water). Relation 0 is
            // the same element, 1 what the day master produces, 2 what it overcomes, 3 what
            // overcomes it, and 4 what produces it. floorMod keeps the value in 0-4 when element
            // is below self.
            int relation = Math.floorMod(element - self, 5);
            // A strong day master favours relations 1 and 2, a weak one relations 0 and 4, and
            // relation 3 is in neither set, so it always scores 1. Example: a strong wood day
            // master in a metal period gives relation 3 and score 1. A weak one in a water period
            // gives relation 4 and score 5.
            boolean favourable = strong ? relation == 1 || relation == 2 : relation == 0 || relation == 4;
            points[i] = favourable ? 5 : relation == 3 ? 1 : 3;
        }
        return points;
    }

    /**
     * Rows over the eight periods: [0] stem, [1] branch, [2] element of the stem, [3] ten god of
     * the stem seen from the day master, [4] first year.
     */
    public static int[][] getDayunData(Lunar lunar, int sex) {
        int[] p = BaziCalculator.pillars(lunar.getSolar());
        int[] cycles = cycles(lunar, sex);
        int start = startAge(lunar, sex);
        int birthYear = lunar.getSolar().get(java.util.Calendar.YEAR);
        int[][] data = new int[5][8];
        for (int i = 0; i < 8; i++) {
            // A sexagenary index gives its stem as index mod 10 and its branch as index mod 12;
            // for example, 37 gives stem 7 and branch 1.
            data[0][i] = cycles[i] % 10;
            data[1][i] = cycles[i] % 12;
            data[2][i] = BaziCalculator.ganWuxing(cycles[i] % 10);
            data[3][i] = BaziCalculator.shishenIndex(p[2] % 10, cycles[i] % 10);
            // First year is the birth year plus the start age plus ten per period, so a 1990 birth
            // starting at 3 gives 1993, 2003, and so on.
            data[4][i] = birthYear + start + 10 * i;
        }
        return data;
    }
}
