/*
 * Builds the pieces of a paid order and sends them on. buildRecords turns the order into a
 * one-record list, and buildOrderParams builds a small JSON object. submitOrder takes both, hands
 * the records to OrderRecordBuilder and broadcasts the JSON under ACTION_SYNC_ORDER.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;

import com.talvavan.pay.model.PayOrderModel;
import com.velviria.lorneto.lib_base.bean.LorneToRecordModel;
import com.velviria.lorneto.lib_base.order.OrderRecordBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.http.PayCallback;

/**
 * Keeps an order the pay page handed back (a paid order of one service, e.g. "lorneto_zeri"):
 * its record goes to the record server and the order-sync broadcast tells the open pages.
 */
public class LorneToOrderHelper {
    /**
     * Receivers of this action find the order JSON as a string under the extra "order".
     */
    public static final String ACTION_SYNC_ORDER = "com.velviria.lorneto.pass.receiver.syncorder";
    private static final LorneToOrderHelper INSTANCE = new LorneToOrderHelper();

    public static LorneToOrderHelper getInstance() {
        return INSTANCE;
    }

    /** The record of the order for the service. */
    public static List<LorneToRecordModel> buildRecords(PayOrderModel order, String service) {
        LorneToRecordModel record = new LorneToRecordModel();
        record.setService(service);
        // The order's id becomes the record's order number, and its subject becomes the note.
        record.setOrderSn(order.getOrderId());
        record.setNote(order.getSubject());
        List<LorneToRecordModel> records = new ArrayList<>();
        records.add(record);
        return records;
    }

    /** {"service": service, "order_id": orderId}. */
    public static JSONObject buildOrderParams(String service, String orderId) throws JSONException {
        JSONObject order = new JSONObject();
        order.put("service", service);
        // Example: lorneto_zeri and order 123 give {"service":"lorneto_zeri","order_id":"123"}.
        order.put("order_id", orderId);
        return order;
    }

    /** Uploads the order's records and broadcasts the order sync to the page (callback) and the others. */
    public void submitOrder(Activity activity, JSONObject order, List<LorneToRecordModel> records, PayCallback callback) {
        OrderRecordBuilder.uploadOrders(activity.getApplicationContext(), records);
        // The broadcast names no receiver, so every receiver registered for the action gets it.
        activity.sendBroadcast(new Intent(ACTION_SYNC_ORDER).putExtra("order", order.toString()));
    }
}
