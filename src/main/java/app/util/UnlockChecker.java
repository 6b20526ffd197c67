/*
 * Takes a one-time snapshot of AnalysisHelper's paid state for SERVICE; isUnlocked returns that
 * snapshot, so a purchase made later shows only in a newly built checker.
 */
package app.util;

import android.content.Context;

import analysis.AnalysisHelper;

/**
 * Whether the caiwei compass (service "lorneto_jishen", the key its orders carry) is bought on this
 * device; the paid keys are the ones AnalysisHelper keeps. Read once, when made.
 */
public class UnlockChecker {
    public static final String SERVICE = "lorneto_jishen";
    private final boolean unlocked;

    public UnlockChecker(Context context) {
        unlocked = new AnalysisHelper(context).isServicePaid(SERVICE);
    }

    public boolean isUnlocked() {
        return unlocked;
    }
}
