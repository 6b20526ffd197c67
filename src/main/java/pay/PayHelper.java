/*
 * Answers whether a feng-shui pay item is paid by passing the flags and item name unchanged to
 * DegreeUtils.hasPaid.
 */
package pay;

import degree.DegreeUtils;

/** Paid state of the feng-shui pay items shown on the floor-plan header. */
public class PayHelper {

    /** Whether the pay item payService is set in flags (see DegreeUtils.hasPaid). */
    public static boolean hasPaid(boolean[] flags, String payService) {
        return DegreeUtils.hasPaid(flags, payService);
    }
}
