/*
 * Records each order's state as an int in a private preferences file keyed by order id; a later
 * save for the same id replaces the earlier state.
 */
package oms.mmc.fu.order;

import android.content.Context;

/** The amulet orders paid on this device, by order id, with their state. */
public class OrderRecorder {
    private static final String PREFS = "fu_orders";

    public static void saveOrder(Context context, String orderId, int state) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(orderId, state).apply();
    }
}
