/*
 * A static lookup from palace number to grid cell; init must run before getIndex, which reads the
 * table without a null check.
 */
package app.lorneto;

import android.content.Context;

/**
 * Places the Lo Shu palace numbers (1 north, 2 south-west, 3 east, 4 south-east, 5 centre,
 * 6 north-west, 7 west, 8 north-east, 9 south) in the nine-cell grid drawn with south on top:
 * SE, S, SW / E, centre, W / NE, N, NW.
 */
public class DirectionUtil {
    private static int[] cellOfNumber;

    public static void init(Context context) {
        if (cellOfNumber == null) {
            // Index 0 holds -1 because no palace is numbered 0; palace 1, for example, maps to
            // cell 7, the bottom middle.
            cellOfNumber = new int[]{-1, 7, 2, 3, 0, 4, 8, 5, 6, 1};
        }
    }

    /** The grid index 0..8 of palace number 1..9. */
    public static int getIndex(int number) {
        return cellOfNumber[number];
    }
}
