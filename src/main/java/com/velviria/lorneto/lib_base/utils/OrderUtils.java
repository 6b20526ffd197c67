/*
 * Creates, saves, loads and updates OrderMaps through OrderMapStore. New maps take this app's id
 * from resources. createOrderMap only builds the map in memory; saveOrders stores maps and
 * updateOrder rewrites an existing row.
 */
package com.velviria.lorneto.lib_base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.lorneto.lib_base.R;

import java.util.List;

import oms.mmc.order.OrderMap;
import oms.mmc.util.UrlBuilder;

import ordermap.OrderMapStore;

/**
 * 描述 订单工具类
 */

public class OrderUtils {
    public static String getLocalizedString(Context context, String key) {
        return UrlBuilder.build(context, null, key);
    }

    public static void saveOrders(Context context, List<OrderMap> orders) {
        OrderMapStore.saveOrderMaps(context, orders);
    }

    public static OrderMap createOrderMap(Context context, String orderId, String note,
                                          float deg, String fw) {
        // Whole seconds with "#" appended form the first argument to OrderMap.newInstance, so
        // 1234567 ms gives "1234#". Two maps created in the same second get the same value.
        long time = System.currentTimeMillis() / 1000;
        OrderMap orderMap = OrderMap.newInstance(time + "#", context.getResources().getString(R.string.fslp_app_id));

        // A null or empty orderId leaves the key unset; the note, degree and fw below are always
        // stored.
        if (!TextUtils.isEmpty(orderId)) {
            orderMap.putString("OrderMap_key_order_id", orderId);
        }
        // 备注
        orderMap.putString("OrderMap_key_order_note", note);

        // 角度
        orderMap.putFloat("OrderMap_key_order_deg", deg);
        // 方位
        orderMap.putString("OrderMap_key_order_fw", fw);

        return orderMap;
    }

    public static List<OrderMap> loadOrders(Context context) {
        return OrderMapStore.loadAllOrders(context);
    }

    public static void updateOrder(Context context, OrderMap map) {
        // Rewrites the row whose order_id matches the map's id, passing the original create time
        // along with the current time in milliseconds.
        OrderMapStore.getInstance(context).updateOrders(
                OrderMapStore.contentUri,
                OrderMapStore.buildValues(map.getOrderId(), map, map.getFingerPrint(),
                        map.getAppId(), map.getCreateTime(),
                        System.currentTimeMillis()),
                "order_id = ?", new String[]{map.getOrderId()});
    }
}
