/*
 * Holds one static stroke width, shared process-wide and 0 until assigned.
 */
package app.lorneto;

public final class ChartDefaults {

    public static int strokeWidth;
}
