/*
 * Adds two sines of the clock, the first repeating about every 2.5 s; calls made at the same
 * moment get the same value.
 */
package omc.mmc.benmingfo.view;

/** A slow wavering offset of up to a tenth of range, changing with time. */
public class SmogNoise {
    public static float noise(int range) {
        double t = System.currentTimeMillis() / 400.0;
        return (float) ((Math.sin(t) + Math.sin(t * 2.3 + 1.7)) * range / 20.0);
    }
}
