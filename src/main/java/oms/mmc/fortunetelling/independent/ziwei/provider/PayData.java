/*
 * Constants for the chart pay items: five keys and two price tables of six entries each. Index i
 * prices PAY_KEY_ITEMS[i], and index 5 prices the bundle.
 */
package oms.mmc.fortunetelling.independent.ziwei.provider;

/** Ming pan pay items; the price arrays hold one price per item and the bundle price last. */
public class PayData {
    public static final String[] PAY_KEY_ITEMS = {"marriage", "cause", "fortune", "health", "master"};
    public static final float[] MINGPAN_PRICE_CN = {18f, 18f, 18f, 18f, 18f, 68f};
    /**
     * Same layout as the CN table, so both must grow together with PAY_KEY_ITEMS.
     */
    public static final float[] MINGPAN_PRICE_GM = {2.99f, 2.99f, 2.99f, 2.99f, 2.99f, 9.99f};
}
