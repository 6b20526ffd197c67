/*
 * Wraps a palace position onto the twelve branch places by passing it to ChartFactory.normalize
 * with 12.
 */
package pan;

import chart.ChartFactory;

/** Palace positions wrap round the twelve branches. */
public class PalaceUtils {

    public static int normalize(int position) {
        return ChartFactory.normalize(position, 12);
    }
}
