/*
 * Single-method listener that receives the chosen slot as a string.
 */
package cb;

/** Reports the two-hour slot picked in ShiChengAdapter. */
public interface ShiChengCallback {
    void onSelected(String time);
}
