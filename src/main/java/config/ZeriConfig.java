/*
 * A process-wide switch kept in one mutable static flag, true by default.
 */
package config;

/** Auspicious-date (zeri) settings: when enabled, the date picker is sold (only buyers reach it). */
public class ZeriConfig {
    public static boolean enabled = true;
}
