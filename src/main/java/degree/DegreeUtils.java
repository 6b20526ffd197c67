/*
 * Converts between compass degrees and direction names or enum values, and looks up pay flags by
 * item key.
 */
package degree;

import com.velviria.lorneto.lib_base.impl.CommonData.FangXiang;

/** Compass degrees to the eight directions. */
public class DegreeUtils {

    /** 45-degree sectors centred on north, north-east, ...; outside 0..360 gives INVALID. */
    public static FangXiang fromDegree(float degree) {
        // Written as a negation so that NaN, which fails both comparisons, also returns INVALID.
        if (!(degree >= 0 && degree <= 360)) {
            return FangXiang.INVALID;
        }
        // Adding 22.5 shifts the sector edges to the midpoints: 10 gives 0, 22.5 gives 1, and 350
        // and 360 both give 8 % 8 = 0.
        int sector = (int) ((degree + 22.5f) / 45f) % 8;
        // Passes codes 1 to 8, the sector plus one.
        return FangXiang.valueOf(sector + 1);
    }

    private static final String[] NAMES = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};

    /** The centre degree of a lower-case direction name (north 0, northeast 45, ...); 0 for an unknown name. */
    public static int getDegree(String direction) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(direction)) {
                // The match is case-sensitive; null or an unknown name gives 0, the same as
                // "north".
                return i * 45;
            }
        }
        return 0;
    }

    /** Pay item keys in the order of AnalysisHelper.getPayFlags: wealth, peach blossom, health, protection. */
    private static final String[] PAY_ITEMS = {"wangcai", "taohua", "jiankang", "huasha"};

    /** Whether the flag of pay item payService is set; false for null flags or an unknown key. */
    public static boolean hasPaid(boolean[] flags, String payService) {
        for (int i = 0; i < PAY_ITEMS.length; i++) {
            if (PAY_ITEMS[i].equals(payService)) {
                // For example, "taohua" reads flags[1]; a flags array too short for the index
                // gives false.
                return flags != null && i < flags.length && flags[i];
            }
        }
        return false;
    }

    /** The lower-case direction name of a compass degree (LorneToDirection's sectors). */
    public static String toDirection(float degree) {
        return app.lorneto.LorneToDirection.directionName(degree).toLowerCase();
    }
}
