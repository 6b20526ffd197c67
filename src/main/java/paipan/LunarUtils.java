/*
 * Maps a Lunar date to the stem, branch and element indices that key the text lookups. Each method
 * recomputes the four pillars from lunar.getSolar(): index 0 is year, 1 month, 2 day and 3 hour. A
 * pillar's sexagenary index mod 10 gives its stem and mod 12 its branch. Several methods are
 * aliases that return the same value under another name.
 */
package paipan;

import bazi.calculator.BaziCalculator;
import oms.mmc.numerology.Lunar;

/**
 * Indices of a birth date's pillars for the text lookups: stems 0-9 (jia..gui), branches 0-11
 * (zi..hai), elements 0-4 (wood, fire, earth, metal, water; the day master's element of
 * getWuxingIndex goes metal, wood, water, fire, earth, the health page's order).
 */
public class LunarUtils {

    private static int[] pillars(Lunar lunar) {
        return BaziCalculator.pillars(lunar.getSolar());
    }

    public static int getDayGanIndex(Lunar lunar) {
        return pillars(lunar)[2] % 10;
    }

    public static int getStemIndex(Lunar lunar) {
        return getDayGanIndex(lunar);
    }

    public static int getGanIndex(Lunar lunar) {
        return getDayGanIndex(lunar);
    }

    public static int getDayZhi(Lunar lunar) {
        return pillars(lunar)[2] % 12;
    }

    public static int getBranchIndex(Lunar lunar) {
        return getDayZhi(lunar);
    }

    public static int getMonthZhi(Lunar lunar) {
        return pillars(lunar)[1] % 12;
    }

    /** The month branch rules the season (yueling). */
    public static int getYueLingIndex(Lunar lunar) {
        return getMonthZhi(lunar);
    }

    /** Element of the season of the birth month. */
    public static int getYueling(Lunar lunar) {
        return BaziCalculator.zhiWuxing(getMonthZhi(lunar));
    }

    /** Branch of the two-hour period of birth. */
    public static int getMavTime(Lunar lunar) {
        return pillars(lunar)[3] % 12;
    }

    /** Branch of the spouse palace, the day branch's partner in the six harmonies. */
    public static int getPalace(Lunar lunar) {
        // The harmony pairs sum to 1 mod 12 (zi with chou, yin with hai), so the partner is 1
        // minus the branch: day branch 2 gives 11, and day branch 0 gives 1.
        return Math.floorMod(1 - getDayZhi(lunar), 12);
    }

    /** Branch of the birth year (its zodiac animal). */
    public static int getLunarYear(Lunar lunar) {
        return pillars(lunar)[0] % 12;
    }

    /** Element of the day master, in the health page's order (metal, wood, water, fire, earth). */
    public static int getWuxingIndex(Lunar lunar) {
        // Takes the element's character from BaziCalculator.WUXING and finds its place in the
        // metal-wood-water-fire-earth string; a character absent from that string gives -1.
        return "金木水火土".indexOf(BaziCalculator.WUXING.charAt(BaziCalculator.ganWuxing(getDayGanIndex(lunar))));
    }

    /** Element the day master overcomes: its wealth. */
    public static int getWealthIndex(Lunar lunar) {
        // Adding 2 in the generating order lands on the element overcome: wood 0 gives earth 2,
        // and water 4 gives fire 1.
        return (BaziCalculator.ganWuxing(getDayGanIndex(lunar)) + 2) % 5;
    }

    public static int getLoveAnalysisKey(Lunar lunar) {
        return getDayZhi(lunar);
    }
}
