/*
 * Packs stems and branches into single integer keys for the text lookups, and forwards ten-god
 * lookups to BaziCalculator.
 */
package paipan;

import bazi.calculator.BaziCalculator;

/** Number keys built from stems and branches for the text lookups. */
public class GanZhiUtils {

    /** Key of a branch pair: first * 12 + second. */
    public static int getGanzhi(int first, int second) {
        // Same formula as getIndex: with branches 0-11 the key runs 0 to 143, so first 3 and
        // second 5 give 41.
        return first * 12 + second;
    }

    /** Key of a stem and a branch: stem * 12 + branch. */
    public static int getIndex(int gan, int zhi) {
        return gan * 12 + zhi;
    }

    /** Ten-god index (0 bijian ... 9 zhengyin) of a stem seen from another stem. */
    public static int getRelation(int fromGan, int gan) {
        return BaziCalculator.shishenIndex(fromGan, gan);
    }
}
