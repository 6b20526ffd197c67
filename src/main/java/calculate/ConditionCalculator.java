/*
 * Computes the birth pillars once, in the constructor, from the lunar date's solar date, and
 * answers both questions from that array through BaziCalculator.
 */
package calculate;

import android.content.Context;

import bazi.calculator.BaziCalculator;
import oms.mmc.numerology.Lunar;

/** Conditions of a birth chart used by the text keys. */
public class ConditionCalculator {
    private final int[] pillars;

    public ConditionCalculator(Lunar lunar, Context context) {
        pillars = BaziCalculator.pillars(lunar.getSolar());
    }

    /** Element (0-4) of the month stem. */
    public int getMonthGanPos() {
        // Index 1 of the pillars is reduced modulo 10 before ganWuxing; a value of 23 passes 3.
        return BaziCalculator.ganWuxing(pillars[1] % 10);
    }

    /** 1 when the day master is strong, 0 when weak. */
    public int calculate() {
        return BaziCalculator.isStrong(pillars) ? 1 : 0;
    }
}
