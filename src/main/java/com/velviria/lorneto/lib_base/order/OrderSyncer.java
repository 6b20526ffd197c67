/*
 * Loads the device's stored orders for the app id in the string resource fslp_app_id and reports
 * how many there are, all on the calling thread.
 */
package com.velviria.lorneto.lib_base.order;

import android.content.Context;

import java.util.List;

import oms.mmc.order.OrderMap;
import ordermap.OrderMapStore;

/** Counts the orders kept on this device for the app and reports when that is done. */
public class OrderSyncer {

    public interface SyncListener {
        void onSynced(int nums);
    }

    public static void sync(Context context, SyncListener listener) {
        List<OrderMap> orders = OrderMapStore.loadOrdersByAppId(context, context.getString(com.velviria.lorneto.lib_base.R.string.fslp_app_id));
        if (listener != null) {
            // A null result counts as 0 orders.
            listener.onSynced(orders == null ? 0 : orders.size());
        }
    }
}
