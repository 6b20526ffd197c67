/*
 * Saves restored orders as JSON strings in a private preferences file, keyed by order id, and
 * leaves any id already present unchanged.
 */
package oms.mmc.fu.order;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvavan.pay.http.GsonUtils;

import java.util.List;

/** The restored amulet orders of the device, by order id; a stored order id is kept, not overwritten. */
public class DaDeOrderStore {
    private static final String PREFS = "dade_orders";

    public static void saveOrders(Context context, List<DaDeOrderData> orders) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (DaDeOrderData order : orders) {
            // The check reads the saved file, not the pending editor, so when one list holds the
            // same id twice both are put and the later one wins.
            if (!prefs.contains(order.getOrderId())) {
                editor.putString(order.getOrderId(), GsonUtils.toJson(order));
            }
        }
        editor.apply();
    }
}
